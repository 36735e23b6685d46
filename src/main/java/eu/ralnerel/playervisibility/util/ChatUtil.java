/*
 * Sends console status banners, translates '&' colour codes, fills placeholders into messages for
 * command senders, and builds item stacks either from arguments or from the plugin config.
 * sendMessage refreshes the shared placeholders map with the current prefix on every call, then
 * substitutes and colourizes. The createItem overloads chain down to the five-argument version,
 * which defaults to amount 1, damage 0, an empty name and no lore.
 */
package eu.ralnerel.playervisibility.util;

import eu.ralnerel.playervisibility.Core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChatUtil {
	
	
	/**
	 * Public, static and mutable, so any code can add keys. sendMessage overwrites "%prefix%" on
	 * each call. Keys are replaced in HashMap iteration order, which is unspecified.
	 */
	public static HashMap<String, String> placeholders = new HashMap<String, String>();
	
	/**
	 * onEnable picks the green "enabled" line or the red "disabled" line. The name and version
	 * come from the plugin description, between two identical separator lines.
	 */
	public static void sendStatusBanner(boolean onEnable) {
	
		Core.getInstance().getServer().getConsoleSender().sendMessage(colorize("&b=-=-=-=-=-=-=-=-="));
		if(onEnable) {
			Core.getInstance().getServer().getConsoleSender().sendMessage(colorize("&8[&6" + Core.getInstance().getDescription().getName() + "&8]" + " &2version &4" + Core.getInstance().getDescription().getVersion() + " &2by ExampleDev has been enabled!"));
		} else {
			Core.getInstance().getServer().getConsoleSender().sendMessage(colorize("&8[&6" + Core.getInstance().getDescription().getName() + "&8]" + " &cversion &4" + Core.getInstance().getDescription().getVersion() + " &cby ExampleDev has been disabled!"));
		}
		Core.getInstance().getServer().getConsoleSender().sendMessage(colorize("&b=-=-=-=-=-=-=-=-="));
	}
	public static String colorize(String msg) {
		// An '&' followed by a colour code character becomes a real colour code, so "&aHi" shows a
		// green "Hi".
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public static String stripColors(String msg) {
		return ChatColor.stripColor(msg);
	}

	public static void sendMessage(CommandSender sender, String msg) {
		// A null sender drops the message without any error.
		if(sender != null) {
			placeholders.put("%prefix%", Messages.getPrefix());
			if (placeholders != null && !placeholders.isEmpty()) {
				for (Map.Entry<String, String> entry : placeholders.entrySet()) {
					// Every occurrence of each key is replaced. If a value contains another key,
					// whether that key is expanded depends on the iteration order.
					msg = msg.replace(entry.getKey(), entry.getValue());
				}
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
		}
	}
	
	// ItemStack util
	
	public static ItemStack createItem(Material type) {
		return createItem(type, 1);
	}

	public static ItemStack createItem(Material type, int amount) {
		return createItem(type, amount, 0);
	}

	public static ItemStack createItem(Material type, int amount, int damage) {
		return createItem(type, amount, damage, "");
	}

	public static ItemStack createItem(Material type, int amount, int damage, String name) {
		return createItem(type, amount, damage, name, null);
	}

	public static ItemStack createItem(Material type, int amount, int damage, String name, List<String> lores) {
		// The damage is narrowed to short, so out-of-range values wrap; for example, 40000 becomes
		// -25536.
		ItemStack item = new ItemStack(type, amount, (short) damage);
		ItemMeta meta = item.getItemMeta();
		// The shorter overloads pass "", which gives an empty display name rather than leaving the
		// default name.
		meta.setDisplayName(colorize(name));
		final List<String> coloredLore = new ArrayList<String>();
		if(lores != null) {
			for(String lore : lores) {
				coloredLore.add(colorize(lore));
			}
		}
		// Lore is set only when there is at least one line, so a null or empty list leaves the
		// item's lore unchanged.
		if(!coloredLore.isEmpty()) {
		meta.setLore(coloredLore);
		}
		item.setItemMeta(meta);
		return item;
	}
	
	public static ItemStack createConfiguredItem(boolean on) {
		if(on) {
			// The value must be "MATERIAL amount damage", for example "stone 1 0", which gives
			// STONE, 1 and 0. Fewer than three tokens throws ArrayIndexOutOfBoundsException, an
			// unknown material throws IllegalArgumentException, and a non-numeric amount or damage
			// throws NumberFormatException.
			String[] itemArgs = Core.getInstance().getConfig().getString("item.activated.material").split(" ");
			Material mat = Material.valueOf(itemArgs[0].toUpperCase());
			int amount = Integer.parseInt(itemArgs[1]);
			short damage = Short.parseShort(itemArgs[2]);
			String name = Core.getInstance().getConfig().getString("item.activated.displayname");
			List<String> lores = Core.getInstance().getConfig().getStringList("item.activated.lore");
			return createItem(mat, amount, damage, name, lores);
		} else {
			// Uses the same three-token format as the activated branch, read from the
			// item.deactivated keys.
			String[] itemArgs = Core.getInstance().getConfig().getString("item.deactivated.material").split(" ");
			Material mat = Material.valueOf(itemArgs[0].toUpperCase());
			int amount = Integer.parseInt(itemArgs[1]);
			short damage = Short.parseShort(itemArgs[2]);
			String name = Core.getInstance().getConfig().getString("item.deactivated.displayname");
			List<String> lores = Core.getInstance().getConfig().getStringList("item.deactivated.lore");
			return createItem(mat, amount, damage, name, lores);
		}
	}
	
	public static String joinArgs(String[] args, int begin) {
		final StringBuilder sb = new StringBuilder();
		for(int i = begin; i < args.length; i++) {
			sb.append(args[i]);
			sb.append(" ");
		}
		// trim removes the trailing space added after the last token. For example, ["set","a","b"]
		// with begin 1 gives "a b", and a begin of at least args.length gives "".
		return sb.toString().trim();
	}
}
