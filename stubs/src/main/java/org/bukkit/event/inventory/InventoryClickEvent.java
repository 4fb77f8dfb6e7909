// Stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private boolean cancelled;

    /**
     * Takes the inventory directly, unlike Bukkit's constructor, which takes a view and click
     * details.
     */
    public InventoryClickEvent(Inventory inventory) { this.inventory = inventory; }

    public Inventory getInventory() { return inventory; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public boolean isCancelled() { return cancelled; }
}
