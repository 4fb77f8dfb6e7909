// Stand-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends OfflinePlayer, CommandSender {
    GameMode getGameMode();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
