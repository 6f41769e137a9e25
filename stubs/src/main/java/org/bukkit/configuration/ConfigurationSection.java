/* Stand-in for the Bukkit API. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final String path;

    public ConfigurationSection(String path) {
        this.path = path;
    }

    public Object get(String path) {
        // An empty path gives null here; Bukkit returns the section itself.
        String[] keys = path.split("\\.");
        ConfigurationSection section = parent(keys, false);
        return section == null ? null : section.values.get(keys[keys.length - 1]);
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        ConfigurationSection section = parent(keys, value != null);
        if (value != null) {
            section.values.put(keys[keys.length - 1], value);
        } else if (section != null) {
            section.values.remove(keys[keys.length - 1]);
        }
    }

    private ConfigurationSection parent(String[] keys, boolean create) {
        ConfigurationSection section = this;
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            Object child = section.values.get(keys[i]);
            if (create && !(child instanceof ConfigurationSection)) {
                child = section.createSection(keys[i]);
            }
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        return section;
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection(this.path.isEmpty() ? path : this.path + "." + path);
        set(path, section);
        return section;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * deep is ignored, so nested paths never appear, unlike Bukkit's deep listing.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    @Override
    public String toString() {
        return path;
    }
}
