// Stand-in.
package org.bukkit;

/**
 * Only two materials exist in this stub; Bukkit defines many more.
 */
public enum Material { LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE }
