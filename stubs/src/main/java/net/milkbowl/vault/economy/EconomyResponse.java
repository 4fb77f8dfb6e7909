// Stand-in.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType { SUCCESS }

    /**
     * The arguments are dropped here, unlike Vault, which keeps them in public fields.
     */
    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {}
}
