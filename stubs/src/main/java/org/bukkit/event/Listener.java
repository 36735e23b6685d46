// Stand-in for the Bukkit server API, not the real one: a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
