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
    }

    public Location getLocation() {
        return location;
    }

    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }
}
