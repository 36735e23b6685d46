// Stand-in for the Bukkit server API, not the real one: a player places the held item as a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent {

	/**
	 * Holds only the player, no block.
	 */
	public BlockPlaceEvent(Player player) {
		super(player);
	}
}
