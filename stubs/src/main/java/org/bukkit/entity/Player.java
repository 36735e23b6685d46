// Stand-in for the Bukkit server API, not the real one: an online player. Undeclared permissions
// default to the op flag, as on a server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	private final Set<Player> hiddenPlayers = new HashSet<Player>();
	private World world;
	private boolean op;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	/** Moves the player; the stand-in's form of a teleport. */
	public void setWorld(World world) {
		this.world = world;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Grants a permission; the stand-in's form of a permission attachment. */
	public void addPermission(String name) {
		permissions.add(name);
	}

	public boolean hasPermission(String name) {
		// An op holds every permission here, even one that a plugin.yml declares with default
		// false, which Bukkit withholds from ops.
		return op || permissions.contains(name);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public void hidePlayer(Player player) {
		if (player != this) {
			hiddenPlayers.add(player);
		}
	}

	public void showPlayer(Player player) {
		hiddenPlayers.remove(player);
	}

	public boolean canSee(Player player) {
		return !hiddenPlayers.contains(player);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
