/*
 * Bootstraps the plugin. It stores itself in a static field, builds the chest manager, and wires
 * up the command executor and event listener. It writes default config.yml and chests.yml when
 * they are absent, then registers cooldowns for saved chests. Other classes reach shared state
 * only through getPlugin, so they depend on onEnable having run first.
 */
package de.qualetra.regenchest;

import de.qualetra.regenchest.command.RegenChestCommand;
import de.qualetra.regenchest.file.ChestsFile;
import de.qualetra.regenchest.listener.RegentChestListener;
import de.qualetra.regenchest.manager.CooldownManager;
import de.qualetra.regenchest.manager.RegenChestManager;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class RegenChest extends JavaPlugin {

    /**
     * Set in onEnable and cleared in onDisable, so getPlugin returns null outside the enabled
     * period.
     */
    private static RegenChest plugin;
    private RegenChestManager regenChestManager;

    @Override
    public void onEnable() {
        plugin = this;

        regenChestManager = new RegenChestManager();

        getCommand("regenchest").setExecutor(new RegenChestCommand());

        getServer().getPluginManager().registerEvents(new RegentChestListener(), this);

        // Defaults are written before loadCooldowns reads chests.yml.
        loadConfig();
        loadCooldowns();

        getServer().getConsoleSender().sendMessage("§3RegenChest §f| Successfully loaded.");
    }

    @Override
    public void onDisable() {
        plugin = null;
    }

    private void loadConfig() {
        File config = new File(getDataFolder(), "config.yml");
        File chests = new File(getDataFolder(), "chests.yml");
        if (!config.exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
        if (!chests.exists()) {
            getChestsConfig().options().copyDefaults(true);
            getChestsConfig().save();
        }
    }

    public static RegenChest getPlugin() {
        return plugin;
    }

    private void loadCooldowns() {
        // Only CHEST.1.COOLDOWN is checked, so when that path is absent no cooldown is created for
        // any entry, even if other keys exist.
        if (!getChestsConfig().contains("CHEST.1.COOLDOWN")) {
            return;
        } else {
            for (String key : getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
                // Each cooldown is keyed by the string stored at CHEST.<key>, the same lookup the
                // listener uses.
                CooldownManager.createCooldown(getChestsConfig().getString("CHEST." + key));
            }
        }
        return;
    }

    public ChestsFile getChestsConfig() {
        return ChestsFile.getConfig();
    }

    public RegenChestManager getRegenChestManager() {
        return regenChestManager;
    }

}
