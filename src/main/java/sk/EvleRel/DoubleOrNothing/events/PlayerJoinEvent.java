/*
 * On every join, makes sure the player has a stats record, keeping any existing one. When the
 * plugin's hasUpdate flag is set, it also tells players holding don.admin, which includes ops,
 * about the newer version.
 */
package sk.EvleRel.DoubleOrNothing.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;

public class PlayerJoinEvent implements Listener {

    @EventHandler
    public void onJoin(org.bukkit.event.player.PlayerJoinEvent event) {
        Player player = event.getPlayer();
        DoubleOrNothing plugin = DoubleOrNothing.getInstance();
        plugin.getStorageManager().createPlayer(player.getUniqueId());
        if (plugin.hasUpdate && player.hasPermission("don.admin"))
            DoubleOrNothing.sendMessage(player, "&7There is a &e&lNEW VERSION &7(&6" + plugin.latestVer + "&7) of DoubleOrNothing please download it at&6: &7" + plugin.url);
    }
}
