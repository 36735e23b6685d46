// Stand-in for the Bukkit server API, not the real one: a player clicks a slot of their inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player whoClicked;
	private final int slot;
	private final ClickType click;
	private final int hotbarButton;

	public InventoryClickEvent(Player whoClicked, int slot, ClickType click, int hotbarButton) {
		this.whoClicked = whoClicked;
		this.slot = slot;
		this.click = click;
		this.hotbarButton = hotbarButton;
	}

	public ItemStack getCurrentItem() {
		// Always reads the clicker's own inventory; Bukkit's reads the clicked slot of the open
		// view.
		return whoClicked.getInventory().getItem(slot);
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public ClickType getClick() {
		return click;
	}

	public int getHotbarButton() {
		return hotbarButton;
	}
}
