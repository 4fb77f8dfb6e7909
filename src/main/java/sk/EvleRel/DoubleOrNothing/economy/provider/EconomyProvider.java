/*
 * Describes a currency backend: its name, a player's balance, and whole-number withdrawals and
 * deposits.
 */
package sk.EvleRel.DoubleOrNothing.economy.provider;

import org.bukkit.entity.Player;

public interface EconomyProvider {

    String getIdentifier();

    String getDisplayName();

    double getBalance(Player player);

    void withdraw(Player player, long amount);

    void deposit(Player player, long amount);
}
