// Stand-in, reading and writing YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            // An empty configuration, as in Bukkit.
        }
        return config;
    }

    public void load(File file) throws IOException {
        root = Objects.requireNonNullElseGet(new Yaml().load(Files.readString(file.toPath())), LinkedHashMap::new);
    }

    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(root)); }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        map.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    public boolean isSet(String path) { return contains(path); }
    public String getString(String path) { return contains(path) ? get(path).toString() : null; }
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
    public long getLong(String path) { return get(path) instanceof Number number ? number.longValue() : 0; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean bool ? bool : def; }
    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }
    /**
     * The deep flag is ignored and only top-level keys come back, unlike Bukkit, where true also
     * lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return root.keySet(); }
    /**
     * Writes straight into the data, unlike Bukkit, which keeps defaults apart and saves them only
     * when copying is on.
     */
    public void addDefault(String path, Object value) { if (!contains(path)) set(path, value); }
    public YamlConfigurationOptions options() { return new YamlConfigurationOptions(); }
}
