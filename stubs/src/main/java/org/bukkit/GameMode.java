// Stand-in.
package org.bukkit;

/**
 * Only two modes exist in this stub, while Bukkit also defines ADVENTURE and SPECTATOR.
 */
public enum GameMode { CREATIVE, SURVIVAL }
