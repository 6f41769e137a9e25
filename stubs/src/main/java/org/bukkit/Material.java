/* Stand-in for the Bukkit API. */
package org.bukkit;

public enum Material {
    AIR, CHEST, APPLE, BREAD, DIAMOND, GOLD_INGOT, IRON_INGOT
}
