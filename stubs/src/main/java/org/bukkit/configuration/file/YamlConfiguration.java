/* Stand-in for the Bukkit API, on SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    private YamlConfiguration defaults;
    private boolean copyDefaults;

    public YamlConfiguration() {
        super("");
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException e) {
            // Bukkit instead logs the failure and returns the empty configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        read(config, new Yaml().load(reader));
        return config;
    }

    public void load(File file) throws IOException {
        read(this, new Yaml().load(Files.readString(file.toPath())));
    }

    private static void read(ConfigurationSection section, Object data) {
        // Any root that is not a map yields no values here; Bukkit's load treats a non-empty root
        // that is not a map as invalid.
        if (!(data instanceof Map<?, ?> map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map<?, ?> child && !child.containsKey("==")) {
                read(section.createSection(key), child);
            } else if (entry.getValue() instanceof Map<?, ?> object) {
                try {
                    // Only a static deserialize(Map) on the class named under == is tried; Bukkit
                    // also resolves registered aliases and falls back to valueOf or a Map
                    // constructor.
                    section.set(key, Class.forName((String) object.get("==")).getMethod("deserialize", Map.class).invoke(null, object));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot read " + key, e);
                }
            } else {
                section.set(key, entry.getValue());
            }
        }
    }

    public void save(File file) throws IOException {
        Object data = write(this);
        if (copyDefaults && defaults != null) {
            data = merge(write(defaults), data);
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(data));
    }

    private static Object write(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ConfigurationSection section) {
            section.getKeys(false).forEach(key -> map.put(key, write(section.get(key))));
        } else if (value instanceof ConfigurationSerializable object) {
            map.put("==", value.getClass().getName());
            map.putAll(object.serialize());
        } else {
            return value;
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object merge(Object defaults, Object value) {
        if (!(defaults instanceof Map && value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>((Map<String, Object>) defaults);
        ((Map<String, Object>) value).forEach((key, child) -> map.merge(key, child, YamlConfiguration::merge));
        return map;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void setDefaults(YamlConfiguration defaults) {
        // Null is accepted; Bukkit rejects it.
        this.defaults = defaults;
    }

    public Options options() {
        return new Options();
    }

    public class Options {

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
