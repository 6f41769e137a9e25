/* Stand-in for the Bukkit API. */
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public record ItemStack(Material type, int amount) implements ConfigurationSerializable {

    @Override
    public String toString() {
        return amount + " " + type;
    }

    @Override
    public Map<String, Object> serialize() {
        // This always writes amount, whereas Bukkit's ItemStack leaves it out when it is 1 and
        // adds item meta.
        return new TreeMap<>(Map.of("type", type.name(), "amount", amount));
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        return new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
    }
}
