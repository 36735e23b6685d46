// Stand-in for the Bukkit server API, not the real one: a player's 36 slots, 0-8 the hotbar.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];
	private int heldItemSlot;

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	/**
	 * Takes any slot; Bukkit throws outside 0-8.
	 */
	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	/** An empty hand holds air, never null. */
	public ItemStack getItemInHand() {
		ItemStack item = contents[heldItemSlot];
		return item == null ? new ItemStack(Material.AIR, 0, (short) 0) : item;
	}

	public void setItemInHand(ItemStack item) {
		contents[heldItemSlot] = item;
	}
}
