/*
 * Adapts a Vault Economy to EconomyProvider by passing each call straight through. It widens long
 * amounts to double and discards the EconomyResponse that Vault returns.
 */
package sk.EvleRel.DoubleOrNothing.economy.provider;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class VaultEconomyProvider implements EconomyProvider {

    private final Economy economy;

    public VaultEconomyProvider(Economy economy) {
        this.economy = economy;
    }

    @Override
    public String getIdentifier() {
        return "VAULT";
    }

    @Override
    public String getDisplayName() {
        // The plural currency name is shown whatever the amount.
        return economy.currencyNamePlural();
    }

    @Override
    public double getBalance(Player player) {
        return economy.getBalance(player);
    }

    @Override
    public void withdraw(Player player, long amount) {
        economy.withdrawPlayer(player, amount);
    }

    @Override
    public void deposit(Player player, long amount) {
        economy.depositPlayer(player, amount);
    }
}
