/*
 * Keeps a registry of regenerating chests in the plugin's chests config. Each chest sits under
 * CHEST.<key> with an ID, a cooldown, a block location and its saved slot contents, and
 * CHEST-TOTAL holds the count. Keys stay fixed once written, while IDs are kept numbered from 1 to
 * the total by shifting them on removal. Callers therefore reach a key either by location
 * (getChest) or by ID (getChestID). Opening a chest shows a fresh inventory filled from the saved
 * contents, and cooldowns live in CooldownManager's static map under a name given by the caller.
 */
package de.qualetra.regenchest.manager;

import de.qualetra.regenchest.RegenChest;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RegenChestManager {

	public RegenChestManager() {
		
	}

	/**
	 * Returns the config key, not the ID, of the stored chest whose LOCATION equals this block's
	 * location, or null if none matches; the block must be a chest, since its state is cast to
	 * Chest.
	 */
	public String getChest(Block block) {
	    Chest chest = (Chest) block.getState();

		for(String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
			Location chestlocation = (Location) RegenChest.getPlugin().getChestsConfig().get("CHEST." + key + ".LOCATION");
			
			if(chest.getLocation().equals(chestlocation)) {
				return key;
			}
		}
		
		return null;
	}
	
	/**
	 * Maps an ID to its key by scanning every entry, and returns null when no entry has that ID.
	 */
	public String getChestID(int id) {
		for(String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
			int storedId = RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + key + ".ID");
			
			if(storedId == id) {
				return key;
			}
		}
		
		return null;
	}
	
	/**
	 * The chest must be the block the player looks at within 10 blocks, as the command checks.
	 * Empty slots are skipped, so each stored key is the slot number.
	 */
	public void getCreateChest(Player p, int cooldown) {
	    Block block = p.getTargetBlock(null, 10);
	    Chest chests = (Chest) block.getState();
	    Inventory inv = chests.getInventory();
		
		// With no chest stored, CHEST-TOTAL is reset to 1 and the new chest takes key 1.
		if(RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false).isEmpty()) {
			RegenChest.getPlugin().getChestsConfig().set("CHEST-TOTAL", 1);
			RegenChest.getPlugin().getChestsConfig().set("CHEST.1.ID", 1);
			RegenChest.getPlugin().getChestsConfig().set("CHEST.1.COOLDOWN", cooldown);
			RegenChest.getPlugin().getChestsConfig().set("CHEST.1.LOCATION", chests.getLocation());
	    
		    for(int i = 0;i<inv.getSize();i++) {
				if(inv.getItem(i) == null) {
					continue;
				}
				 
				ItemStack items = inv.getItem(i);
		        RegenChest.getPlugin().getChestsConfig().set("CHEST.1.INVENTORY.CONTENTS." + i, items);
		    }
		    
			RegenChest.getPlugin().getChestsConfig().save();
		} else {
			// With CHEST-TOTAL 3, the new chest gets ID 4 and the first free key from "4" on, and
			// the total becomes 4.
			int id = RegenChest.getPlugin().getChestsConfig().getInt("CHEST-TOTAL") + 1;
			int key = id;
			// Keys can run ahead of IDs after removals: with keys 1 to 4, removing key 2 leaves
			// IDs 1 to 3 and a total of 3. The next chest then gets ID 4 and, since key 4 is
			// taken, key 5.
			while(RegenChest.getPlugin().getChestsConfig().contains("CHEST." + key)) {
				key++;
			}
			
			RegenChest.getPlugin().getChestsConfig().set("CHEST." + key + ".ID", id);
			RegenChest.getPlugin().getChestsConfig().set("CHEST." + key + ".COOLDOWN", cooldown);
			RegenChest.getPlugin().getChestsConfig().set("CHEST." + key + ".LOCATION", chests.getLocation());
    
		    for(int i = 0;i<inv.getSize();i++) {
				if(inv.getItem(i) == null) {
					continue;
				}
				 
				ItemStack items = inv.getItem(i);
		        RegenChest.getPlugin().getChestsConfig().set("CHEST." + key + ".INVENTORY.CONTENTS." + i, items);
		    }
		    
			RegenChest.getPlugin().getChestsConfig().set("CHEST-TOTAL", RegenChest.getPlugin().getChestsConfig().getInt("CHEST-TOTAL") + 1);
		}
		
		RegenChest.getPlugin().getChestsConfig().save();
	}
	
	public void getRemoveChest(Block block) {
		if(CooldownManager.cooldown.containsKey(RegenChest.getPlugin().getChestsConfig().getString("CHEST." + getChest(block)))) {
			CooldownManager.deleteCooldown(RegenChest.getPlugin().getChestsConfig().getString("CHEST." + getChest(block)));
		}

		// Every ID above the removed one drops by one, keeping IDs contiguous from 1 to
		// CHEST-TOTAL: removing ID 2 of 4 turns IDs 3 and 4 into 2 and 3.
		int id = RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + getChest(block) + ".ID");
		for(String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
			int storedId = RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + key + ".ID");

			if(storedId > id) {
				RegenChest.getPlugin().getChestsConfig().set("CHEST." + key + ".ID", storedId-1);
				RegenChest.getPlugin().getChestsConfig().save();
			}
		}
		
		// Deleting the entry comes after the ID is read, because getChest(block) can only find the
		// key while that entry's LOCATION is still stored.
		RegenChest.getPlugin().getChestsConfig().set("CHEST." + getChest(block), null);
		RegenChest.getPlugin().getChestsConfig().set("CHEST-TOTAL", RegenChest.getPlugin().getChestsConfig().getInt("CHEST-TOTAL") - 1);
		RegenChest.getPlugin().getChestsConfig().save();
	}
	
	/**
	 * Resolves the ID to its key and teleports the player to that chest's saved location.
	 */
	public void getTeleportChest(Player p, int chest) {
		Location chestlocation = (Location) RegenChest.getPlugin().getChestsConfig().get("CHEST." + getChestID(chest) + ".LOCATION");
		
		p.teleport(chestlocation);
	}
	
	/**
	 * Same location match as getChest, as a yes/no test; there is no Chest cast here, so any block
	 * type can be checked.
	 */
	public boolean getLocationAlreadyChest(Block block) {
		for(String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
			Location chestlocation = (Location) RegenChest.getPlugin().getChestsConfig().get("CHEST." + key + ".LOCATION");
			
			if(block.getLocation().equals(chestlocation)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Tells whether an ID is in use by comparing it with every entry's stored ID.
	 */
	public boolean getChestAlreadyExist(int chest) {
		for(String key : RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST").getKeys(false)) {
			int storedId = RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + key + ".ID");
			
			if(chest == storedId) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True as soon as one slot holds an item, so an empty chest gives false.
	 */
	public boolean getInventoryItems(Block block) {
		Chest chest = (Chest)block.getState();
		Inventory inv = chest.getInventory();
		
		for(ItemStack item : inv.getContents()) {
			if(item == null) {
				continue;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Shows a new inventory built from the saved contents rather than the chest's live inventory,
	 * so what the player takes is not written back by this method.
	 */
	public void getSendChest(Player p, Block block) {
		// The title comes from CHEST.TITLE in the main config with & colour codes translated, then
		// <chest> becomes this chest's ID and <max-chest> the CHEST-TOTAL; the size matches the
		// real chest's inventory.
		Inventory inv = Bukkit.createInventory(p, ((Chest) block.getState()).getInventory().getSize(), ChatColor.translateAlternateColorCodes('&', RegenChest.getPlugin().getConfig().getString("CHEST.TITLE")).replace("<chest>", String.valueOf(RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + getChest(block) + ".ID"))).replace("<max-chest>", String.valueOf(RegenChest.getPlugin().getChestsConfig().getInt("CHEST-TOTAL"))));
		ConfigurationSection materialSection = RegenChest.getPlugin().getChestsConfig().getConfigurationSection("CHEST." + getChest(block) + ".INVENTORY.CONTENTS");
	    Set<String> items = materialSection.getKeys(false);
	    
	    // Each key is parsed as a slot number, so it must be below the chest's size, 27 or 54.
	    for(String i : items) {
	    	if(RegenChest.getPlugin().getChestsConfig().getItemStack("CHEST." + getChest(block) + ".INVENTORY.CONTENTS." + i) != null) {
		    	ItemStack item = RegenChest.getPlugin().getChestsConfig().getItemStack("CHEST." + getChest(block) + ".INVENTORY.CONTENTS." + i);
		    	inv.setItem(Integer.valueOf(i), item);
	    	}
	    }
	    
	    p.openInventory(inv);
	}
	
	/**
	 * Creates the cooldown entry for this name on first use, then adds the player with this
	 * chest's COOLDOWN value; both paths add the player the same way.
	 */
	public void getSendCooldown(Player p, Block block, String cooldown) {
		if(!CooldownManager.cooldown.containsKey(cooldown)) {
			CooldownManager.createCooldown(cooldown);
			CooldownManager.addCooldown(cooldown, p, RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + getChest(block) + ".COOLDOWN"));
						
			return;
		}
		
		CooldownManager.addCooldown(cooldown, p, RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + getChest(block) + ".COOLDOWN"));
	}
}
