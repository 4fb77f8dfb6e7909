/*
 * Keeps each player's PlayerData in memory, keyed by UUID. onEnable reads data.yml from the data
 * folder, createPlayer adds blank records, and onDisable(true) writes the whole map back. If
 * onEnable has not completed, loaded stays false, so a disable cannot overwrite the file with an
 * empty map.
 */
package sk.EvleRel.DoubleOrNothing.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;

public class StorageManager {

    private final File file;
    private final Map<UUID, PlayerData> players = new HashMap<>();
    private boolean loaded;

    public StorageManager(DoubleOrNothing plugin) {
        this.file = new File(plugin.getDataFolder(), "data.yml");
    }

    public void onEnable() throws IOException {
        YamlConfiguration data = new YamlConfiguration();
        if (file.exists())
            data.load(file);
        // Every top-level key must be a UUID string, or UUID.fromString throws and loaded stays
        // false. Missing fields read as 0 or false, so a stored record without broadcast hides
        // broadcasts.
        for (String uuid : data.getKeys(false))
            players.put(UUID.fromString(uuid), new PlayerData(data.getInt(uuid + ".wins"), data.getInt(uuid + ".losses"),
                    data.getLong(uuid + ".profit"), data.getBoolean(uuid + ".broadcast")));
        loaded = true;
    }

    public void onDisable(boolean save) {
        if (!save || !loaded) return;
        YamlConfiguration data = new YamlConfiguration();
        players.forEach((uuid, playerData) -> {
            data.set(uuid + ".wins", playerData.getWins());
            data.set(uuid + ".losses", playerData.getLosses());
            data.set(uuid + ".profit", playerData.getProfit());
            data.set(uuid + ".broadcast", playerData.isDisplayBroadcastMessages());
        });
        try {
            data.save(file);
        } catch (IOException ex) {
            // A failed save is printed, not thrown, so disabling carries on.
            ex.printStackTrace();
        }
    }

    public Optional<PlayerData> getPlayer(UUID uuid) {
        return Optional.ofNullable(players.get(uuid));
    }

    public void createPlayer(UUID uuid) {
        // putIfAbsent keeps existing stats. New players start at zero with broadcasts shown.
        players.putIfAbsent(uuid, new PlayerData(0, 0, 0, true));
    }
}
