/*
 * On the first getConfig() call the data-folder file is read only if it exists, so a first start
 * begins with no stored values and every lookup falls back to the bundled copy; save() writes the
 * in-memory values back to that same file.
 */
package de.qualetra.regenchest.file;

import de.qualetra.regenchest.RegenChest;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * chests.yml in the plugin's data folder. getConfig() gives the one instance, with the bundled
 * chests.yml as its defaults.
 */
public class ChestsFile extends YamlConfiguration {

    private static ChestsFile config;
    /**
     * Built together with the instance, so RegenChest.getPlugin() must already return the plugin
     * before the first getConfig() call.
     */
    private final File file = new File(RegenChest.getPlugin().getDataFolder(), "chests.yml");

    public static ChestsFile getConfig() {
        if (config == null) {
            config = new ChestsFile();
            try {
                if (config.file.exists()) {
                    config.load(config.file);
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load " + config.file, e);
            }
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(RegenChest.getPlugin().getResource("chests.yml"), StandardCharsets.UTF_8)));
        }
        return config;
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
