// Stand-in for the Bukkit server API, not the real one: how an inventory slot was clicked.
package org.bukkit.event.inventory;

/**
 * Only two of Bukkit's click types.
 */
public enum ClickType {
	LEFT,
	NUMBER_KEY
}
