/* Stand-in for the Bukkit API. */
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

    /**
     * Random per object; Bukkit keeps a player's UUID across sessions.
     */
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    private boolean op;
    private Block target;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
        System.out.println(name + (op ? " is an operator." : " is not an operator."));
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void lookAt(Block block) {
        target = block;
        System.out.println(name + " looks at the " + block.getType() + " at " + block.getLocation());
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // Only the block set by lookAt counts; Bukkit traces the line of sight instead.
        if (target == null) {
            return new Block(location);
        }
        Location at = target.getLocation();
        double x = at.x() - Math.floor(location.x()), y = at.y() - Math.floor(location.y()), z = at.z() - Math.floor(location.z());
        return Math.sqrt(x * x + y * y + z * z) <= maxDistance ? target : new Block(location);
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println(name + " is teleported to " + location);
    }

    public void openInventory(Inventory inventory) {
        System.out.println(name + " opens " + inventory);
    }
}
