/*
 * One static map, shared by every caller, holds when each player may next open each chest;
 * addCooldown needs the key registered by createCooldown first, while the queries treat an unknown
 * key or player as no cooldown.
 */
package de.qualetra.regenchest.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Maps a chest's cooldown key to the time, in milliseconds, at which each player may open it again.
 */
public class CooldownManager {

	public static Map<String, Map<UUID, Long>> cooldown = new HashMap<>();

	public static void createCooldown(String key) {
		cooldown.put(key, new HashMap<>());
	}

	public static void deleteCooldown(String key) {
		cooldown.remove(key);
	}

	public static void addCooldown(String key, Player player, int seconds) {
		cooldown.get(key).put(player.getUniqueId(), System.currentTimeMillis() + seconds * 1000L);
	}

	public static boolean isOnCooldown(String key, Player player) {
		return getCooldownForPlayerLong(key, player) > 0;
	}

	public static long getCooldownForPlayerLong(String key, Player player) {
		Long expiry = cooldown.getOrDefault(key, Map.of()).get(player.getUniqueId());
		// Example: an expiry 5000 ms ahead gives 5000; once it has passed the result is negative,
		// so isOnCooldown turns false.
		return expiry == null ? 0 : expiry - System.currentTimeMillis();
	}

}
