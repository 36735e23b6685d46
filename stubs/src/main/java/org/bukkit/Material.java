// Stand-in for the Bukkit server API, not the real one: the materials the plug-in's config names.
package org.bukkit;

/**
 * Holds only two of Bukkit's materials.
 */
public enum Material {
	AIR,
	INK_SACK
}
