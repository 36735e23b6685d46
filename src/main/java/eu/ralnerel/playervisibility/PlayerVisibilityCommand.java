package eu.ralnerel.playervisibility;

import eu.ralnerel.playervisibility.util.Messages;
import eu.ralnerel.playervisibility.util.ChatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerVisibilityCommand implements CommandExecutor {

	//Cooldown HashMap keyed by player name
	private static HashMap<String, Double> cooldowns = new HashMap<String, Double>();
	//List containing players who have toggled their visibilities
	private static List<Player> hiddenPlayers = new ArrayList<>();

	/**
	 * This method represents the plugin's command executor.
	 * It takes several actions based on the command's first argument(s)
	 *
	 * @param sender command's sender
	 * @param cmd command's name
	 * @param label command's alias
	 * @param args command's arguments
	 * @return true, as each use is answered here
	 */

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		/**
		 * Command executor for the playervisibility command
		 */
		if (cmd.getName().equalsIgnoreCase("playervisibility")) {
			if (args.length == 0) {
				sendHelp(sender, label);
			}
			else {
				// The show, hide and toggle branches cast the sender to Player, so they refuse any
				// other sender.
				switch (args[0]) {
					case "reload":
						reloadPluginConfig(sender);
						break;
					case "show":
						if (!(sender instanceof Player)) {
							ChatUtil.sendMessage(sender, Messages.getConsoleDeny());
						} else if (sender.hasPermission("pv.show") || sender.isOp()) {
							showPlayers((Player) sender);
							ChatUtil.sendMessage(sender, Messages.getToggledOn());
						} else {
							ChatUtil.sendMessage(sender, Messages.getNoPerm());
						}
						break;
					case "hide":
						if (!(sender instanceof Player)) {
							ChatUtil.sendMessage(sender, Messages.getConsoleDeny());
						} else if (sender.hasPermission("pv.hide") || sender.isOp()) {
							hidePlayers((Player) sender);
							ChatUtil.sendMessage(sender, Messages.getToggledOff());
						} else {
							ChatUtil.sendMessage(sender, Messages.getNoPerm());
						}
						break;
					case "set":
						// At least three arguments are needed because setConfigValue reads args[2]
						// as the message key or the first word of the text.
						if (args.length > 2) {
							setConfigValue(sender, args[1], args);
						} else {
							// The placeholder must be put before sending, since the message can
							// refer to %cmd%.
							ChatUtil.placeholders.put("%cmd%", label);
							ChatUtil.sendMessage(sender, Messages.getInvalidCmd());
						}
						break;
					case "toggle":
						if (sender instanceof Player) {
							toggle((Player) sender);
						} else {
							ChatUtil.sendMessage(sender, Messages.getConsoleDeny());
						}
						break;
					default:
						sendHelp(sender, label);
						break;
				}
			}
		}
		return true;
	}

	/**
	 * This method is used to check if one
	 * player is currently hidden to others
	 *
	 * @param player player to be checked for visibility
	 * @return boolean based on visibility
	 */

	public static boolean isHidden(Player player) {
		// Membership is checked with Player.equals() against the shared list.
		if(hiddenPlayers.contains(player))
			return true;
		return false;
	}

	/**
	 * This method is used to send the help menu to
	 * the sender, listing only the commands they have
	 * permission to use
	 *
	 * @param sender command's sender
	 * @param label command's alias
	 */

	private void sendHelp(CommandSender sender, String label) {
		// Put first because every help line below contains %cmd%.
		ChatUtil.placeholders.put("%cmd%", label);

		String title = "&6&lPlayer Visibility Reborn by ExampleDev";
		ChatUtil.sendMessage(sender, " ");
		ChatUtil.sendMessage(sender, title);
		// title.length() also counts the & colour codes, so the version line is centred against
		// that raw length.
		ChatUtil.sendMessage(sender, StringUtils.center("version " + Core.getInstance().getDescription().getVersion(), title.length()));
		ChatUtil.sendMessage(sender, " ");
		ChatUtil.sendMessage(sender, "&8&l| &e/%cmd% &8&l| &6Shows this menu");
		if (sender.hasPermission("pv.hide") || sender.isOp()) {
			ChatUtil.sendMessage(sender, "&8&l| &e/%cmd% hide &8&l| &6Hides all the players.");
		}
		if (sender.hasPermission("pv.show") || sender.isOp()) {
			ChatUtil.sendMessage(sender, "&8&l| &e/%cmd% show &8&l| &6Shows all the players.");
		}
		if (sender.hasPermission("pv.reload") || sender.isOp()) {
			ChatUtil.sendMessage(sender, "&8&l| &e/%cmd% reload &8&l| &6Reloads the plugin.");
		}
		if (sender.hasPermission("pv.set") || sender.isOp()) {
			ChatUtil.sendMessage(sender, "&8&l| &e/%cmd% set displaynameon/displaynameoff/message {string} &8&l| &6Sets a string into config.");
		}
		ChatUtil.sendMessage(sender, " ");
	}

	/**
	 * This method handles the /pv toggle command, switching
	 * between showing and hiding the other players
	 *
	 * @param player player who toggles their visibility
	 */

	private static void toggle(Player player) {
		// Ops pass every permission check here. Only pv.bypass (or op) skips the cooldown in
		// toggleWithDelay.
		if(isHidden(player)) {
			if (player.hasPermission("pv.show") || player.isOp()) {
				if (player.hasPermission("pv.bypass") || player.isOp()) {
					showPlayers(player);
					ChatUtil.sendMessage(player, Messages.getToggledOn());
				}
				else {
					// giveItem is false because a command toggle leaves the held item alone.
					toggleWithDelay(player, false);
				}
			}
			else {
				ChatUtil.sendMessage(player, Messages.getNoPerm());
			}
		} else {
			if (player.hasPermission("pv.hide") || player.isOp()) {
				if (player.hasPermission("pv.bypass") || player.isOp()) {
					hidePlayers(player);
					ChatUtil.sendMessage(player, Messages.getToggledOff());
				}
				else {
					toggleWithDelay(player, false);
				}
			}
			else {
				ChatUtil.sendMessage(player, Messages.getNoPerm());
			}
		}
	}

	/**
	 * The hidden state decides the direction. With giveItem, the held item is swapped for the form
	 * matching the new state: activated while others are shown.
	 */
	private static void toggleVisibility(Player player, boolean giveItem) {
		if (isHidden(player)) {
			showPlayers(player);

			if (giveItem) {
				player.setItemInHand(ChatUtil.createConfiguredItem(true));
			}

			ChatUtil.sendMessage(player, Messages.getToggledOn());
		} else {
			hidePlayers(player);

			if (giveItem) {
				player.setItemInHand(ChatUtil.createConfiguredItem(false));
			}

			ChatUtil.sendMessage(player, Messages.getToggledOff());
		}
	}

	/**
	 * This method is used to reload the plugin's config
	 *
	 * @param sender command's sender
	 */

	private void reloadPluginConfig(CommandSender sender) {
		if (sender.hasPermission("pv.reload") || sender.isOp()) {
			Core.getInstance().reloadConfig();
			ChatUtil.sendMessage(sender, Messages.getConfigReloaded());
		} else {
			ChatUtil.sendMessage(sender, Messages.getNoPerm());
		}
	}

	/**
	 * This method is used to set the message to another value in the config
	 *
	 * @param sender command's sender
	 * @param path config's directive
	 * @param args command's arguments
	 */

	private void setConfigValue(CommandSender sender ,String path, String [] args) {
		if (sender.hasPermission("pv.set") || sender.isOp()) {

			/*
			Used when the sender wants to change the item name
			to a certain string chosen by them
			 */

			if (path.equalsIgnoreCase("displaynameon")) {
				// The text starts at args[2], after the subcommand and the path.
				String displayNameON = ChatUtil.joinArgs(args, 2);
				Core.getInstance().getConfig().set("item.activated.displayname", displayNameON);

				ChatUtil.placeholders.put("%type%", "on");
				ChatUtil.placeholders.put("%args%", displayNameON);

				ChatUtil.sendMessage(sender, Messages.getDisplayNameSet());
			}
			else
			if (path.equalsIgnoreCase("displaynameoff")) {
				String displayNameOFF = ChatUtil.joinArgs(args, 2);
				Core.getInstance().getConfig().set("item.deactivated.displayname", displayNameOFF);

				ChatUtil.placeholders.put("%type%", "off");
				ChatUtil.placeholders.put("%args%", displayNameOFF);

				ChatUtil.sendMessage(sender, Messages.getDisplayNameSet());
			}
			else
			if (path.equalsIgnoreCase("message")) {

				/*
				Used when the sender wants to change the
				value of a certain message
				 */

				if (Core.getInstance().getConfig().getString("messages." + args[2]) != null) {
					// args[2] is the message key, so the text starts one argument later, at index
					// 3.
					String msg = ChatUtil.joinArgs(args, 3);
					Core.getInstance().getConfig().set("messages." + args[2], msg);

					ChatUtil.placeholders.put("%type%", args[2]);
					ChatUtil.placeholders.put("%args%", msg);

					ChatUtil.sendMessage(sender, Messages.getMessageSet());
				}
				else {
					ChatUtil.placeholders.put("%cmd%", "pv");
					ChatUtil.sendMessage(sender, Messages.getInvalidCmd());
				}
			}
			// Runs for whichever path was given, so each set is written to disk and read back at
			// once.
			Core.getInstance().saveConfig();
			Core.getInstance().reloadConfig();
		} else {
			ChatUtil.sendMessage(sender, Messages.getNoPerm());
		}
	}

	/**
	 * This method is used to hide the players from a certain player,
	 * except players who have permissions for bypassing visibility
	 *
	 * @param forWho player to hide for
	 */

	public static void hidePlayers(Player forWho) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			// Ops and holders of pv.bypass.hidden are never hidden from anyone.
			if(!p.hasPermission("pv.bypass.hidden") && !p.isOp()) {
				forWho.hidePlayer(p);
			}
		}

		// Keeps the list free of duplicates, which showPlayers() relies on.
		if (!hiddenPlayers.contains(forWho)) {
			hiddenPlayers.add(forWho);
		}
	}

	/**
	 * This method is used to show all the players for a player
	 * if that player currently has toggled his visibility off
	 *
	 * @param forWho player to show for
	 */

	public static void showPlayers(Player forWho) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			// Shows everyone, including bypass players who were never hidden. Calling this for
			// someone not in the list is harmless.
			forWho.showPlayer(p);
		}

		hiddenPlayers.remove(forWho);
	}

	/**
	 * This method is used to toggle the visibility with a certain delay.
	 * It allows a message to be send to the player if they try to spam
	 * the command or the item but, still can't use either one for X seconds
	 *
	 * @param player player where the action will be performed
	 * @param giveItem to change item type with config value
	 */

    public static void toggleWithDelay(Player player, boolean giveItem) {
		/*
		Here we check if the player already exists in the map and the
		action performed is older than X seconds
		 */
        if (cooldowns.containsKey(player.getName())) {
            double then = cooldowns.get(player.getName());
            double now = new Date().getTime();

			//Convert seconds to milliseconds for timeDelay evaluation with cooldown
			int timeDelay = Core.getInstance().getConfig().getInt("item.delay") * 1000;

            // Example: item.delay 3 gives timeDelay 3000. With then 10000 and now 14000, 4000 >
            // 3000, so the toggle runs and the cooldown restarts at 14000.
            if (now - then > timeDelay) {
				/*
				If the action is older perform the action instantly and reset cooldown by
				creating a new entry in the HashMap for the same player as before.
				 */
                toggleVisibility(player, giveItem);
                cooldowns.put(player.getName(), now);
            }
			else if (now - then < timeDelay) {
				/*
				If the action doesn't exceed the time delay then the player will receive
				a message clarifying how long to wait before performing the same action again
				 */
				double timeLeftDelay = timeDelay / 1000;
				// Example: with 1200 ms elapsed and a 3 s delay, left is 3 - 1.2 = 1.8, formatted
				// as "1.8".
				double timePast = (now - then) / 1000.0;
				double left = timeLeftDelay - timePast;
				String leftFormated = String.format("%.1f", left);

				// Set before sending so the delay message can show the remaining seconds.
				ChatUtil.placeholders.put("%time%", leftFormated);
				ChatUtil.sendMessage(player, Messages.getDelay());
			}
        }
		else {
			/*
			If there's no existing entry for that player in the map
			add them to it so tracking starts from now on
			 */
            // The first use is never delayed. The timestamp is stored before toggling so that
            // later uses are measured from this moment.
            cooldowns.put(player.getName(), (double) new Date().getTime());
			toggleVisibility(player, giveItem);
        }
    }
}
