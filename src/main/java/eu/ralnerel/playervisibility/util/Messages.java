/*
 * Each getter reads one string under "messages." from the plugin config at the moment it is
 * called, so a reloaded config takes effect right away. A missing key yields null. The text is
 * raw, with '&' codes and placeholders still in it. ChatUtil.sendMessage substitutes and
 * colourizes it, and getPrefix also supplies the value for "%prefix%".
 */
package eu.ralnerel.playervisibility.util;

import eu.ralnerel.playervisibility.Core;

public class Messages {
	
	public static String getPrefix() {
		return Core.getInstance().getConfig().getString("messages.prefix");
	}
	
	public static String getConsoleDeny() {
		return Core.getInstance().getConfig().getString("messages.consoleDeny");
	}

	public static String getToggledOn() {
		return Core.getInstance().getConfig().getString("messages.toggledON");
	}

	public static String getToggledOff() {
		return Core.getInstance().getConfig().getString("messages.toggledOFF");
	}
	
	public static String getDelay() {
		return Core.getInstance().getConfig().getString("messages.delay");
	}
	
	public static String getNoPerm() {
		return Core.getInstance().getConfig().getString("messages.noPerm");
	}
	
	public static String getInvalidCmd() {
		return Core.getInstance().getConfig().getString("messages.invalidCmd");
	}
	
	public static String getConfigReloaded() {
		return Core.getInstance().getConfig().getString("messages.configReloaded");
	}
	
	public static String getDisplayNameSet() {
		return Core.getInstance().getConfig().getString("messages.displayNameSet");
	}
	
	public static String getMessageSet() {
		return Core.getInstance().getConfig().getString("messages.messageSet");
	}
}
