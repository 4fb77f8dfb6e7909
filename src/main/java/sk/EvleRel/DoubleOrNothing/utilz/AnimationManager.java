/*
 * Runs the bet reveal. setAnimation opens a 27-slot inventory, schedules eight pane changes in
 * slot 13 five ticks apart, and after 40 ticks closes it, pays a win, records the game and sends
 * the messages. While this runs, the playing set holds the inventory, and ClickEvent checks it
 * through isPlaying.
 */
package sk.EvleRel.DoubleOrNothing.utilz;

import eu.galvivik.utils.Common;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;
import sk.EvleRel.DoubleOrNothing.config.DoubleOrNothingConfig;
import sk.EvleRel.DoubleOrNothing.economy.provider.EconomyProvider;
import sk.EvleRel.DoubleOrNothing.storage.PlayerData;

public class AnimationManager {

    private final Set<Inventory> playing = new HashSet<>();

    /**
     * Alternates the win and loss panes, ending on the outcome's, then settles the bet.
     */
    public void setAnimation(Player player, Boolean win, long amount) {
        Inventory inventory = Bukkit.createInventory(null, 27, Common.colorize(DoubleOrNothing.getPrefix()));
        playing.add(inventory);
        player.openInventory(inventory);
        for (int frame = 0; frame < 8; frame++) {
            // This parses as (frame % 2 == 1) == win. A win shows red on even frames and lime on
            // odd ones, ending lime at frame 7, and a loss is the reverse.
            Material pane = frame % 2 == 1 == win ? Material.LIME_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE;
            // Frames are due at 0, 5, ..., 35 ticks, so the last one is shown before settlement at
            // 40.
            Bukkit.getScheduler().runTaskLater(DoubleOrNothing.getInstance(), () -> inventory.setItem(13, new ItemStack(pane)), frame * 5L);
        }
        Bukkit.getScheduler().runTaskLater(DoubleOrNothing.getInstance(), () -> {
            playing.remove(inventory);
            player.closeInventory();
            DoubleOrNothingConfig config = DoubleOrNothingConfig.getInstance();
            EconomyProvider economy = DoubleOrNothing.getEconomy("VAULT");
            if (win)
                economy.deposit(player, amount * 2);
            DoubleOrNothing.getInstance().getPlayerData(player).ifPresent(data -> data.addGame(win, amount));

            // This selects Messages.Win or Messages.Lose here, and Messages.BroadcastWin or
            // Messages.BroadcastLose below.
            String result = win ? "Win" : "Lose", shown = DoubleOrNothing.getAmount(amount);
            player.sendMessage(Common.colorize(config.getString("Messages." + result).replace("{AMOUNT}", shown).replace("{CURRENCY}", economy.getDisplayName())));
            // Only online players whose record allows broadcasts get one, the bettor included. A
            // player without a record gets nothing.
            for (Player online : Bukkit.getOnlinePlayers())
                if (DoubleOrNothing.getInstance().getPlayerData(online).map(PlayerData::isDisplayBroadcastMessages).orElse(false))
                    online.sendMessage(Common.colorize(config.getString("Messages.Broadcast" + result).replace("{PLAYER}", player.getName()).replace("{AMOUNT}", shown)));
        }, 40);
    }

    public boolean isPlaying(Inventory inventory) {
        return playing.contains(inventory);
    }
}
