/*
 * Handles the regenchest command for players: create registers the targeted chest with a cooldown,
 * remove unregisters it, and teleport or tp moves the player to a chest by number. Each subcommand
 * validates its arguments and the block the player looks at, and reports only the first failure.
 * It then hands the work to the shared RegenChestManager and fills a config.yml message template.
 */
package de.qualetra.regenchest.command;

import de.qualetra.regenchest.RegenChest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegenChestCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders get their refusal on the server console rather than back to the
        // sender.
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCommand deneged."));
            // Every branch returns false, which Bukkit treats as misuse, so it also sends the
            // command's plugin.yml usage text if one is defined.
            return false;
        } else if (!sender.hasPermission("regenchest.command.*")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo permission."));
            return false;
        } else if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lRegenChest &f| Commands list."));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " create <time>"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " teleport <number>"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " remove"));
            return false;
        }

        Player player = (Player) sender;
        // The block in the player's line of sight, up to 10 blocks away, is fetched once for
        // create and remove; teleport ignores it.
        Block block = player.getTargetBlock(null,  10);

        // Subcommands match case-insensitively, so CREATE works too.
        if (args[0].equalsIgnoreCase("create")) {
            if (args.length == 2) {
                if (block.getType() != Material.CHEST) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe block you are targeting is not a chest."));
                    return false;
                } else if (!isNumber(args[1])) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + args[1] + " is not a number."));
                    return false;
                } else if (RegenChest.getPlugin().getRegenChestManager().getLocationAlreadyChest(block)) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThere is already a RegenChest at this location."));
                    return false;
                } else if (!RegenChest.getPlugin().getRegenChestManager().getInventoryItems(block)) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe chest is empty."));
                    return false;
                } else {
                    // isNumber has already confirmed this parses. A value beyond the int range,
                    // such as 99999999999, fails that check and is reported as not a number.
                    Integer cooldown = Integer.parseInt(args[1]);

                    // The manager receives the player rather than the block. CHEST-TOTAL is read
                    // only after this call, so the message reflects whatever count getCreateChest
                    // stores.
                    RegenChest.getPlugin().getRegenChestManager().getCreateChest(player, cooldown);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', RegenChest.getPlugin().getConfig().getString("CHEST.CREATED")).replace("<chest>", String.valueOf(RegenChest.getPlugin().getChestsConfig().getInt("CHEST-TOTAL"))));
                    return false;
                }
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUsage: /" + label + " create <cooldown>"));
                return false;
            }
        }

        if (args[0].equalsIgnoreCase("remove")) {
            // An extra argument, as in remove 3, is rejected; remove always acts on the targeted
            // chest.
            if (args.length > 1) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUsage: /" + label + " remove"));
                return false;
            } else if (block.getType() != Material.CHEST) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe block you are targeting is not a chest."));
                return false;
            } else if (!RegenChest.getPlugin().getRegenChestManager().getLocationAlreadyChest(block)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe selected chest is not a RegenChest."));
                return false;
            }
            // The message is built before getRemoveChest, so getChest(block) can still find the
            // entry and its ID.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', RegenChest.getPlugin().getConfig().getString("CHEST.REMOVED")).replace("<chest>", String.valueOf(RegenChest.getPlugin().getChestsConfig().getInt("CHEST." + RegenChest.getPlugin().getRegenChestManager().getChest(block) + ".ID"))));
            RegenChest.getPlugin().getRegenChestManager().getRemoveChest(block);
            return false;
        }

        // teleport and tp share this branch, and the usage line echoes whichever word was typed.
        if (args[0].equalsIgnoreCase("teleport") || args[0].equalsIgnoreCase("tp")) {
            if (args.length == 2) {
                if (!isNumber(args[1])) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + args[1] + " is not a number."));
                    return false;
                } else if (!RegenChest.getPlugin().getRegenChestManager().getChestAlreadyExist(Integer.parseInt(args[1]))) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',  "&cChest #" + args[1] + " does not exist."));
                    return false;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', RegenChest.getPlugin().getConfig().getString("CHEST.TELEPORTED")).replace("<chest>", args[1]));
                RegenChest.getPlugin().getRegenChestManager().getTeleportChest(player, Integer.parseInt(args[1]));
                return false;
            }
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUsage: /" + label + " " + args[0] + " <number>"));
            return false;
        }

        // Any other first argument, such as list, falls through to the same command list shown
        // when no arguments are given.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&lRegentChest &f| Commands list."));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " create <time>"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " teleport <number>"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b - &f" + label + " remove"));
        return false;
    }

    /**
     * Accepts whatever Integer.parseInt accepts, including a leading sign, so -5 and +7 count as
     * numbers while 1.5 does not.
     */
    public boolean isNumber(String s) {
        try  {
            Integer.parseInt(s);
        } catch (NumberFormatException nfe)  {
            return false;
        }
        return true;
    }

}
