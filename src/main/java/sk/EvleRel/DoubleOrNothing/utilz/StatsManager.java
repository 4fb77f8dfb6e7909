/*
 * Picks random win or loss outcomes and sends a player another player's stored stats. It reads
 * records from the plugin's storage manager and message templates from the config. An unknown
 * player gets the config's not-found message; a known one gets each configured stats line with its
 * placeholders filled in.
 */
package sk.EvleRel.DoubleOrNothing.utilz;

import eu.galvivik.utils.Common;

import java.util.List;
import java.util.Optional;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;
import sk.EvleRel.DoubleOrNothing.config.DoubleOrNothingConfig;
import sk.EvleRel.DoubleOrNothing.storage.PlayerData;
import sk.EvleRel.DoubleOrNothing.storage.StorageManager;

public class StatsManager {

    public Boolean getWinner() { // true = winner, false = loser
        // Math.random() returns values in [0, 1), so exactly 0.5 counts as a loss.
        if (Math.random() > 0.5) {
            return true;
        } else {
            return false;
        }
    }

    public void sendStats(Player p, OfflinePlayer wanted) {
        StorageManager storageManager = DoubleOrNothing.getInstance().getStorageManager();
        Optional<PlayerData> playerDataOptional = storageManager.getPlayer(wanted.getUniqueId());

        // No record for this UUID means the stats lines are never sent.
        if (!playerDataOptional.isPresent()) {
            p.sendMessage(Common.colorize(DoubleOrNothingConfig.getInstance().getString("Messages.CantFindPlayer").replace("{PLAYER}", wanted.getName())));
            return;
        }

        PlayerData data = playerDataOptional.get();
        List<String> list = DoubleOrNothingConfig.getInstance().getStringList("Messages.Stats");
        for (String line : list) {
            // Placeholders are replaced after colorize runs, so the inserted names and numbers do
            // not pass through it.
            p.sendMessage(Common.colorize(line)
                    .replace("{PLAYER}", wanted.getName())
                    .replace("{WINS}", String.valueOf(data.getWins()))
                    .replace("{LOSSES}", String.valueOf(data.getLosses()))
                    .replace("{PROFIT}", String.valueOf(data.getProfit()))
                    .replace("{WIN_PERCENTAGE}", String.valueOf(data.getWinPercentage())));
        }


    }
}
