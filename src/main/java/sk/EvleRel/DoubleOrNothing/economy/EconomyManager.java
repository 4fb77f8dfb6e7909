/*
 * Keeps economy providers in a map keyed by identifier. onEnable adds a Vault-backed one under
 * "VAULT" only when the Vault plugin is enabled and the services manager yields an Economy. Other
 * code then looks providers up by that key.
 */
package sk.EvleRel.DoubleOrNothing.economy;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;
import sk.EvleRel.DoubleOrNothing.economy.provider.EconomyProvider;
import sk.EvleRel.DoubleOrNothing.economy.provider.VaultEconomyProvider;

public class EconomyManager {

    private final DoubleOrNothing plugin;
    private final Map<String, EconomyProvider> economyProviders = new HashMap<>();

    public EconomyManager(DoubleOrNothing plugin) {
        this.plugin = plugin;
    }

    public void onEnable() {
        if (!plugin.getServer().getPluginManager().isPluginEnabled("Vault")) return;
        Economy economy = plugin.getServer().getServicesManager().load(Economy.class);
        if (economy != null)
            registerEconomyProvider(new VaultEconomyProvider(economy), "VAULT");
    }

    public void registerEconomyProvider(EconomyProvider economyProvider, String identifier) {
        // The key is the identifier passed here, not the provider's own getIdentifier(). A
        // repeated key replaces the earlier provider.
        economyProviders.put(identifier, economyProvider);
    }

    public EconomyProvider getEconomyProvider(String identifier) {
        // Null when nothing is registered under that identifier, for example when Vault is absent.
        return economyProviders.get(identifier);
    }

    public Map<String, EconomyProvider> getEconomyProviders() {
        return economyProviders;
    }
}
