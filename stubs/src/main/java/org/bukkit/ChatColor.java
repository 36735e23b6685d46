// Stand-in for the Bukkit server API, not the real one: colour codes in chat text.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code letter's case; Bukkit lowercases it.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
	}

	public static String stripColor(String input) {
		return input.replaceAll("\u00a7[0-9A-Fa-fK-Ok-oRr]", "");
	}
}
