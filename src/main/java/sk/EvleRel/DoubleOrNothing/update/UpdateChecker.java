/*
 * Fetches the latest version string for a resource id from the update API and reports an update
 * whenever it differs from the plugin's own version. getLatestVersion returns null until
 * checkForUpdates has run.
 */
package sk.EvleRel.DoubleOrNothing.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;
    private String latestVersion;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public boolean checkForUpdates() throws IOException {
        // The system property don.updateUrl may point the check at another address.
        String api = System.getProperty("don.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
        try (InputStream in = URI.create(api + resourceId).toURL().openStream()) {
            latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        // A plain string comparison after trimming, so any difference counts. For example, running
        // 2.0 against a published 1.0 also returns true.
        return !plugin.getDescription().getVersion().equals(latestVersion);
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getResourceURL() {
        return "https://www.spigotmc.org/resources/" + resourceId;
    }
}
