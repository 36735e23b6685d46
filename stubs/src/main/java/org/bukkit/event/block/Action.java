// Stand-in for the Bukkit server API, not the real one: how a player clicked.
package org.bukkit.event.block;

/**
 * Only Bukkit's right-click actions.
 */
public enum Action {
	RIGHT_CLICK_AIR,
	RIGHT_CLICK_BLOCK
}
