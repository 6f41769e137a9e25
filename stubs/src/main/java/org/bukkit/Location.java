/* Stand-in for the Bukkit API. */
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public record Location(World world, double x, double y, double z, float yaw, float pitch) implements ConfigurationSerializable {

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }

    @Override
    public Map<String, Object> serialize() {
        return new TreeMap<>(Map.of("world", world.getName(), "x", x, "y", y, "z", z, "yaw", yaw, "pitch", pitch));
    }

    public static Location deserialize(Map<String, Object> map) {
        // Ignores the stored world name, which Bukkit uses to find the world.
        return new Location(Bukkit.server.world, (Double) map.get("x"), (Double) map.get("y"),
                (Double) map.get("z"), ((Double) map.get("yaw")).floatValue(), ((Double) map.get("pitch")).floatValue());
    }
}
