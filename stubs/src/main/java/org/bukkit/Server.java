/* Stand-in for a Bukkit server: loads the plug-in from plugin.yml and reads console lines. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final World world = new World("world");
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5, 0, 0));

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return Bukkit.getConsoleSender();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @SuppressWarnings("unchecked")
    public void run(BufferedReader console) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                handle(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        plugin.onDisable();
    }

    private void handle(String[] words) {
        Block target = steve.getTargetBlock(null, 5);
        switch (words[0]) {
            case "op", "deop" -> steve.setOp(words[0].equals("op"));
            case "console" -> dispatch(getConsoleSender(), words[1], Arrays.copyOfRange(words, 2, words.length));
            case "look" -> steve.lookAt(block(words));
            case "chest" -> {
                Block block = block(words);
                block.setType(Material.CHEST);
                Inventory inventory = ((Chest) block.getState()).getInventory();
                for (int i = 4; i + 1 < words.length; i += 2) {
                    inventory.setItem(inventory.getSize() - 27 + i / 2 - 2, new ItemStack(Material.valueOf(words[i].toUpperCase()), Integer.parseInt(words[i + 1])));
                }
                System.out.println("Placed at " + block.getLocation() + ": " + inventory);
            }
            case "click" -> {
                PlayerInteractEvent event = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, target);
                pluginManager.callEvent(event);
                if (!event.isCancelled() && target.getType() == Material.CHEST) {
                    steve.openInventory(((Chest) target.getState()).getInventory());
                }
            }
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(target);
                pluginManager.callEvent(event);
                System.out.println("Steve " + (event.isCancelled() ? "may not break" : "breaks") + " the " + target.getType() + " at " + target.getLocation());
                if (!event.isCancelled()) {
                    // Only the block turns to air; the chest's items are not dropped as they are
                    // when a chest breaks in the game.
                    target.setType(Material.AIR);
                }
            }
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(steve, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                } else if (!words[0].isEmpty()) {
                    System.out.println("Unknown line.");
                }
            }
        }
    }

    private Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, label, args);
        }
    }
}
