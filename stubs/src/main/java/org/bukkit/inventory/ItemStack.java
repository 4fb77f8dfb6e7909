// Stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    /**
     * The material is dropped here, unlike Bukkit, which keeps it with an amount of one.
     */
    public ItemStack(Material type) {}
}
