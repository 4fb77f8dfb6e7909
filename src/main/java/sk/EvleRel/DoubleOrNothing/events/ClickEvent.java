/*
 * Cancels inventory clicks while AnimationManager lists that inventory as playing, so the
 * animation's panes can't be moved. Other clicks pass untouched.
 */
package sk.EvleRel.DoubleOrNothing.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;

public class ClickEvent implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (DoubleOrNothing.getInstance().getAnimation().isPlaying(event.getInventory()))
            event.setCancelled(true);
    }
}
