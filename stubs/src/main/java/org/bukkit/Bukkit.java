/* Stand-in for the Bukkit API. */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {

    static Server server;
    private static final CommandSender CONSOLE = new CommandSender("Console");

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }

    public static Inventory createInventory(Player owner, int size, String title) {
        // Owner is ignored; Bukkit sets it as holder.
        return new Inventory(size, title);
    }
}
