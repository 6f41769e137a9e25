/*
 * Guards registered chests. A right-click on one either hands out its contents and restarts the
 * player's cooldown, or reports the time left; breaking one is blocked. Both handlers scan every
 * entry under CHEST in chests.yml on each event and compare the event block's location with each
 * stored LOCATION.
 */
package de.qualetra.regenchest.listener;

import de.qualetra.regenchest.RegenChest;
import de.qualetra.regenchest.manager.CooldownManager;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class RegentChestListener implements Listener {

    @EventHandler
    public void sendChest(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!RegenChest.getPlugin().getChestsConfig().contains("CHEST")) {
            return;
        }
        // In the condition below, the action test comes first, so getClickedBlock, which is null
        // for clicks on air, is never dereferenced.
        for (String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
            // A missing LOCATION gives null, which never equals a block location.
            Location chestlocation = (Location) RegenChest.getPlugin().getChestsConfig().get("CHEST." + key + ".LOCATION");

            // A matching right-click is cancelled, so the real chest inventory never opens. Only
            // the first matching key is handled.
            if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getType() == Material.CHEST && event.getClickedBlock().getLocation().equals(chestlocation)) {
                event.setCancelled(true);

                // The cooldown key is the string at CHEST.<key>, matching loadCooldowns. Contents
                // are sent before the new cooldown starts.
                if (!CooldownManager.isOnCooldown(RegenChest.getPlugin().getChestsConfig().getString("CHEST." + key), player)) {
                    RegenChest.getPlugin().getRegenChestManager().getSendChest(player, event.getClickedBlock());
                    RegenChest.getPlugin().getRegenChestManager().getSendCooldown(player, event.getClickedBlock(), RegenChest.getPlugin().getChestsConfig().getString("CHEST." + key));
                } else {
                    // formatDurationWords reads milliseconds and drops zero leading and trailing
                    // units, so 65000 becomes 1 minute 5 seconds. Plural words are replaced before
                    // singular ones, because second is part of seconds. days is never replaced,
                    // and the config texts are inserted after colour translation, so & codes in
                    // them stay literal.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN")).replace("<cooldown>", DurationFormatUtils.formatDurationWords(CooldownManager.getCooldownForPlayerLong(RegenChest.getPlugin().getChestsConfig().getString("CHEST." + key), player), true, true)).replaceAll("\\b0 seconds", "0 second").replace("seconds", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.SECONDS")).replace("second", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.SECOND")).replace("minutes", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.MINUTES")).replace("minute", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.MINUTE")).replace("hours", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.HOURS")).replace("hour", RegenChest.getPlugin().getConfig().getString("CHEST.COOLDOWN-FORMAT.HOUR")));
                }
                return;
            }
        }
    }

    @EventHandler
    public void breakChest(BlockBreakEvent event) {
        if (!RegenChest.getPlugin().getChestsConfig().contains("CHEST")) {
            return;
        }
        for (String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
            Location chestlocation = (Location) RegenChest.getPlugin().getChestsConfig().get("CHEST." + key + ".LOCATION");

            // Location.equals also compares world, yaw and pitch, and a block location has zero
            // yaw and pitch, so the stored LOCATION must match on these as well.
            if (event.getBlock().getType() == Material.CHEST && event.getBlock().getLocation().equals(chestlocation)) {
                // Registered chests cannot be broken. Every key is still checked, and there is no
                // early return.
                event.setCancelled(true);
            }
        }
    }

}
