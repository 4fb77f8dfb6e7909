// Stand-in.
package org.bukkit.event;

/**
 * Unlike Bukkit's Event, this stub declares no getHandlers method.
 */
public abstract class Event {}
