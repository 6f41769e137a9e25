/* Stand-in for the Bukkit API. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {

    private final Location location;
    private Material type = Material.AIR;
    Inventory inventory;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        inventory = new Inventory(27, "Chest");
        // Chests face Steve, so a chest placed beside a single one on the x axis joins it: one
        // 54-slot inventory, the other's items first.
        for (int dx = -1; dx <= 1 && type == Material.CHEST; dx += 2) {
            Block other = location.world().getBlockAt((int) location.x() + dx, (int) location.y(), (int) location.z());
            if (other.type == Material.CHEST && other.inventory.getSize() == 27) {
                inventory = new Inventory(54, "Large Chest");
                for (int slot = 0; slot < 27; slot++) {
                    inventory.setItem(slot, other.inventory.getItem(slot));
                }
                other.inventory = inventory;
                return;
            }
        }
    }

    public Location getLocation() {
        return location;
    }

    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }
}
