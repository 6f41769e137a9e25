/*
 * Runs the RegenChest plug-in end to end through org.bukkit.Server: each test feeds console lines
 * (op, chest, look, click, break and slash commands) to fresh server runs over a temporary folder,
 * then checks the printed text and the saved chests.yml. run() first clears the static ChestsFile
 * instance and the cooldown map, which outlive a run. A split(text).length of 3 means the text
 * occurs twice, provided it does not end the output.
 */
package de.qualetra.regenchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.qualetra.regenchest.file.ChestsFile;
import de.qualetra.regenchest.manager.CooldownManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegenChestTest {

    @TempDir
    File folder;

    /** Starts a new server run on the folder, types the lines on its console a millisecond apart and gives what it printed. */
    private String run(String... lines) throws Exception {
        // Dropping the cached instance makes getConfig() read this run's chests.yml; otherwise a
        // later run in the same test would keep the previous run's in-memory chests.
        Field config = ChestsFile.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        // Cleared so that any cooldown key present after a run was created during it, which the
        // restart check in the first test relies on.
        CooldownManager.cooldown.clear();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // The 1 ms pause makes System.currentTimeMillis() advance between lines, so a 71 s
            // cooldown checked a line later has under 71000 ms left, expected as 1 minute 10
            // seconds.
            new Server(folder).run(new BufferedReader(new StringReader(String.join("\n", lines))) {
                @Override
                public String readLine() throws IOException {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    return super.readLine();
                }
            });
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void assertPrinted(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), () -> "missing <" + text + "> in:\n" + output);
        }
    }

    /**
     * If the plug-in never saved the file this is empty, so getInt gives 0.
     */
    private YamlConfiguration chests() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/RegenChest/chests.yml"));
    }

    @Test
    void startWritesMissingFilesKeepsExistingOnesAndLoadsCooldowns() throws Exception {
        File config = new File(folder, "plugins/RegenChest/config.yml");
        assertPrinted(run(), "[Console] §3RegenChest §f| Successfully loaded.");
        assertNull(RegenChest.getPlugin());
        assertTrue(Files.readString(config.toPath()).contains("TITLE: '&3RegenChest &8#<chest>/<max-chest>'"));
        assertEquals(0, chests().getInt("CHEST-TOTAL"));

        // The next run must use this custom message for <chest> and leave the file exactly as
        // written.
        Files.writeString(config.toPath(), "CHEST:\n  CREATED: Made <chest>\n");
        assertPrinted(run("op", "chest 0 64 3 DIAMOND 1", "look 0 64 3", "/regenchest create 5"), "[Steve] Made 1");
        assertEquals("CHEST:\n  CREATED: Made <chest>\n", Files.readString(config.toPath()));
        // Started on the saved files with the map cleared by run(), so this empty entry shows a
        // cooldown key is registered for each stored chest at start.
        run();
        assertEquals(Map.of(), CooldownManager.cooldown.get("CHEST.1"));
    }

    @Test
    void commandListIsShownToOperatorsOnly() throws Exception {
        // Steve without op, then the console, then Steve as operator with no argument and with an
        // unknown one; the list is expected for the last two.
        String output = run("/regenchest", "console regenchest", "op", "/regenchest", "/regenchest unknown");
        assertPrinted(output, "[Steve] §cNo permission.", "[Console] §cCommand deneged.", "§3§lRegenChest §f| Commands list.");
        assertEquals(3, output.split("regenchest teleport <number>").length);
    }

    @Test
    void createStoresTheTargetedChestUpToTenBlocksAway() throws Exception {
        // 0 64 11 is 11 blocks from Steve's block 0 64 0 and 0 64 9 is 9; 0 64 4 holds nothing,
        // and no two chests share an x neighbour, so none join.
        String output = run("op", "chest 0 64 9 DIAMOND 5 BREAD 2", "chest 0 64 4", "look 0 64 11", "/regenchest create 5",
                "look 0 64 9", "/regenchest create five", "/regenchest create 5 6", "/regenchest create 30",
                "/regenchest create 30", "look 0 64 4", "/regenchest create 30");
        assertPrinted(output, "not a chest.", "five is not a number.", "Usage: /regenchest create <cooldown>",
                "[Steve] §aRegenChest #1 created.", "There is already a RegenChest at this location.", "The chest is empty.");
        YamlConfiguration chests = chests();
        assertEquals(1, chests.getInt("CHEST-TOTAL"));
        assertEquals(1, chests.getInt("CHEST.1.ID"));
        assertEquals(30, chests.getInt("CHEST.1.COOLDOWN"));
        assertEquals("world 0.0 64.0 9.0", chests.getString("CHEST.1.LOCATION"));
        // BREAD is the second item pair, so it went to slot 27 - 27 + 6 / 2 - 2 = 1.
        assertEquals("2 BREAD", chests.getString("CHEST.1.INVENTORY.CONTENTS.1"));
    }

    @Test
    void removeDropsTheChestWithItsCooldowns() throws Exception {
        // The second click after re-creating opens the chest although the first click began a 60 s
        // cooldown, so removal drops its cooldowns too.
        String output = run("op", "chest 0 64 3 DIAMOND 1", "chest 0 64 4", "look 0 64 3", "/regenchest create 60", "click",
                "/regenchest remove now", "look 0 64 5", "/regenchest remove", "look 0 64 4", "/regenchest remove",
                "look 0 64 3", "/regenchest remove", "/regenchest create 60", "click");
        assertPrinted(output, "Usage: /regenchest remove", "not a chest.", "not a RegenChest.", "[Steve] §aRegenChest #1 removed.");
        assertEquals(3, output.split("Steve opens §3RegenChest §8#1/1").length);
    }

    @Test
    void createAfterRemovalsKeepsEveryChestApart() throws Exception {
        // Chests at z 1 to 5 touch only along z, so each stays single. Removing #2 (z 2) is
        // expected to renumber z 3 to #2 and make z 4 #3; after z 3 and z 1 go, z 4 is #1 and z 5
        // becomes #2, which tp 1 and tp 2 reach.
        String output = run("op", "chest 0 64 1 DIAMOND 1", "chest 0 64 2 BREAD 2", "chest 0 64 3 APPLE 3",
                "chest 0 64 4 GOLD_INGOT 4", "chest 0 64 5 IRON_INGOT 5", "look 0 64 1", "/regenchest create 0",
                "look 0 64 2", "/regenchest create 0", "look 0 64 3", "/regenchest create 0", "look 0 64 2", "/regenchest remove",
                "look 0 64 4", "/regenchest create 0", "look 0 64 1", "click", "look 0 64 3", "click", "look 0 64 4", "click",
                "look 0 64 3", "/regenchest remove", "look 0 64 1", "/regenchest remove", "look 0 64 5", "/regenchest create 0",
                "click", "/regenchest tp 1", "/regenchest tp 2");
        assertPrinted(output, "#1/3\n  slot 0: 1 DIAMOND\n", "#2/3\n  slot 0: 3 APPLE\n", "#3/3\n  slot 0: 4 GOLD_INGOT\n",
                "§aRegenChest #1 removed.", "#2/2\n  slot 0: 5 IRON_INGOT\n", "teleported to world 0.0 64.0 4.0\n",
                "teleported to world 0.0 64.0 5.0\n");
        assertEquals(3, output.split("§aRegenChest #2 removed.").length);
    }

    @Test
    void teleportGoesToTheChestWithThatId() throws Exception {
        String output = run("op", "chest 0 64 3 DIAMOND 1", "look 0 64 3", "/regenchest create 5", "/regenchest tp x",
                "/regenchest teleport 2", "/regenchest tp", "/regenchest teleport 1");
        assertPrinted(output, "x is not a number.", "Chest #2 does not exist.", "Usage: /regenchest tp <number>",
                "[Steve] §aTeleported to RegenChest #1.\nSteve is teleported to world 0.0 64.0 3.0");
    }

    @Test
    void openGivesACopyAndThenWaitsOutTheCooldown() throws Exception {
        // 1 64 3 sits beside 0 64 3 on the x axis, so they join into 54 slots with the first
        // chest's items first, and IRON_INGOT lands at 54 - 27 + 4 / 2 - 2 = 27.
        String output = run("op", "chest 0 64 3 DIAMOND 5", "chest 1 64 3 IRON_INGOT 3", "chest 0 64 4 BREAD 2", "chest 0 64 5 APPLE 1",
                "look 0 64 3", "/regenchest create 71", "look 0 64 4", "/regenchest create 0",
                "look 0 64 3", "click", "click", "look 0 64 4", "click", "click", "look 0 64 5", "click");
        assertPrinted(output, "Steve opens §3RegenChest §8#1/2\n  slot 0: 5 DIAMOND\n  slot 27: 3 IRON_INGOT\n", "Steve opens Chest\n  slot 0: 1 APPLE",
                "§cYou can open this chest again in 1 minute 10 seconds.");
        assertEquals(3, output.split("Steve opens §3RegenChest §8#2/2\n  slot 0: 2 BREAD").length);
    }

    @Test
    void breakingARegenChestIsCancelled() throws Exception {
        String output = run("op", "chest 0 64 3 DIAMOND 1", "chest 0 64 4", "look 0 64 3", "/regenchest create 5", "break",
                "look 0 64 4", "break");
        assertPrinted(output, "Steve may not break the CHEST at world 0.0 64.0 3.0", "Steve breaks the CHEST at world 0.0 64.0 4.0");
    }

    @Test
    void restartReadsTheChestsBack() throws Exception {
        // Each run gets a fresh world, so the chest is placed again, empty; the five diamonds
        // opened must come from the saved chests.yml.
        run("op", "chest 0 64 3 DIAMOND 5", "look 0 64 3", "/regenchest create 60");
        assertPrinted(run("op", "chest 0 64 3", "look 0 64 3", "click", "break", "/regenchest tp 1"),
                "Steve opens §3RegenChest §8#1/1\n  slot 0: 5 DIAMOND", "Steve may not break", "teleported to world 0.0 64.0 3.0");
    }
}
