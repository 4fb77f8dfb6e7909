/*
 * Lazily creates a single YAML configuration and loads config.yml from the plugin's data folder
 * into it. reload reads the file again and rethrows read errors as UncheckedIOException.
 */
package sk.EvleRel.DoubleOrNothing.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.YamlConfiguration;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;

public class DoubleOrNothingConfig extends YamlConfiguration {

    private static DoubleOrNothingConfig instance;

    public static DoubleOrNothingConfig getInstance() {
        if (instance == null) {
            instance = new DoubleOrNothingConfig();
            // The configuration is loaded before it is returned, so the first caller already sees
            // the file's values.
            instance.reload();
        }
        return instance;
    }

    public void reload() {
        try {
            load(new File(DoubleOrNothing.getInstance().getDataFolder(), "config.yml"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
