package eu.ralnerel.playervisibility;

import eu.ralnerel.playervisibility.util.Messages;
import eu.ralnerel.playervisibility.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * This class is used as listener for registering events that do not
 * require logic on the main plugin class.
 */

public class PlayerVisibilityListener implements Listener {

	/**
	 * This method handles the event for player join
	 * meaning that we should give them the required item
	 * and hide all the other players
	 *
	 * @param event event being detected
	 */

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		/*
		Variable currently used to determine the player who fired the event.
		Later is used for setting the PlayerVisibility Item in the inventory slot defined in the
		configuration file and hiding the other players
		 */
		Player player = event.getPlayer();

		if (Core.getInstance().getConfig().getBoolean("miscellaneous.joinItem")) {
			// The join item is given only in the single world named by the world key, whereas
			// world changes use the enabledWorlds list.
			if (Core.getInstance().getConfig().getString("world").equalsIgnoreCase(player.getWorld().getName())) {
				int slot = Core.getInstance().getConfig().getInt("item.slot");
				// The config slot counts from 1 and inventory indexes from 0, so slot 1 becomes
				// index 0.
				slot = slot - 1;

				if (Core.getInstance().getConfig().getBoolean("miscellaneous.autoHideOnJoin")) {
					/*
					If miscellaneous.autoHideOnJoin is true then they should get the item in
					deactivated form and not be able to see other players as soon as they join.
					To do that, we use the hidePlayers() method with that player as argument.
				 	*/
					PlayerVisibilityCommand.hidePlayers(player);
					// The deactivated form matches the hidden state set just above. Interacting
					// with it later shows players again.
					player.getInventory().setItem(slot, ChatUtil.createConfiguredItem(false));
				} else {
					/*
					If miscellaneous.autoHideOnJoin is false the player will not be hidden and
					will receive the activated item. We use the showPlayers() method
					so the joining player sees everyone online.
					 */
					PlayerVisibilityCommand.showPlayers(player);
					player.getInventory().setItem(slot, ChatUtil.createConfiguredItem(true));
				}
			}
		}

		/*
		Re-hide players for everyone who has visibility toggled off
		so the player who joined is hidden from them as well
		 */
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (PlayerVisibilityCommand.isHidden(p)) {
				PlayerVisibilityCommand.hidePlayers(p);
			}
		}
	}

	/**
	 * This method is called when a cancellable event for block placing
	 * is fired. It will cancel placing blocks
	 * while holding a PlayerVisibility item
	 *
	 * @param event event being fired
	 */

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();

		/*
		We check if in hand is currently the playervisibility item in
		the activated or deactivated state and cancel the event
		 */
		if (player.getItemInHand().isSimilar(ChatUtil.createConfiguredItem(true)) ||
						player.getItemInHand().isSimilar(ChatUtil.createConfiguredItem(false))) {
			event.setCancelled(true);
		}
	}

	/**
	 * This method is called when a player attempts to drop
	 * a PlayerVisibility item on the ground
	 *
	 * @param event event being fired
	 */

    @EventHandler(priority = EventPriority.HIGH)
    public void onItemDrop(PlayerDropItemEvent event) {
		/*
	    If the cancellable event PlayerDropItemEvent gets fired
		we take the dropped item and check whether it is
		null or not and if it is similar to either the activated or
		deactivated state.
		 */
		ItemStack itemDropped = event.getItemDrop().getItemStack();

        // Drops are only blocked while miscellaneous.denyDrop is true. Otherwise the item may be
        // dropped freely.
        if (itemDropped != null)
            if (itemDropped.isSimilar(ChatUtil.createConfiguredItem(true)) ||
							itemDropped.isSimilar(ChatUtil.createConfiguredItem(false)))
                if (Core.getInstance().getConfig().getBoolean("miscellaneous.denyDrop")) {
					event.setCancelled(true);
                }
    }

	/**
	 * This method is used to hide players while changing worlds
	 *
	 * @param event event being fired
	 */

	@EventHandler(priority = EventPriority.HIGH)
	public void onWorldChange(PlayerChangedWorldEvent event) {
		Player player = event.getPlayer();

		// Hiding is reapplied for the moving player only when the new world is listed in
		// enabledWorlds.
		for(String world : Core.getInstance().getConfig().getStringList("enabledWorlds")) {
			if (world.equalsIgnoreCase(player.getWorld().getName())) {
				if (PlayerVisibilityCommand.isHidden(player)) {
					PlayerVisibilityCommand.hidePlayers(player);
				}
			}
		}

		// Every hidden player in the new world re-hides everyone, which covers the player who just
		// arrived.
		for (Player p : player.getWorld().getPlayers()) {
			if (PlayerVisibilityCommand.isHidden(p)) {
				PlayerVisibilityCommand.hidePlayers(p);
			}
		}
	}

	/**
	 * This method detects Inventory clicking from a certain player
	 * and cancels the InventoryClickEvent if a PlayerVisibility item is
	 * involved and miscellaneous.denyMovement is set true
	 *
	 * @param event PlayerVisibility event being fired
	 */

	@EventHandler(priority = EventPriority.HIGH)
	public void onInventoryClick(InventoryClickEvent event) {
		ItemStack itemClicked = event.getCurrentItem();
		Player player = (Player) event.getWhoClicked();

		// A number-key click swaps the clicked slot with a hotbar slot. The visibility item can
		// therefore sit in the hotbar slot while the clicked slot holds something else, so both
		// are checked.
		if (event.getClick().equals(ClickType.NUMBER_KEY)) {
			ItemStack itemAtKey = player.getInventory().getItem(event.getHotbarButton());

			if (itemAtKey != null) {
				if (itemAtKey.isSimilar(ChatUtil.createConfiguredItem(true)) ||
								itemAtKey.isSimilar(ChatUtil.createConfiguredItem(false))) {
					if (Core.getInstance().getConfig().getBoolean("miscellaneous.denyMovement")) {
						event.setCancelled(true);
					}
				}
			}
		}

		if (itemClicked != null)
			if (itemClicked.isSimilar(ChatUtil.createConfiguredItem(true)) ||
							itemClicked.isSimilar(ChatUtil.createConfiguredItem(false))) {
				if (Core.getInstance().getConfig().getBoolean("miscellaneous.denyMovement")) {
					event.setCancelled(true);
				}
			}
	}

	/**
	 * This method allows the player to use the PlayerVisibility item for toggling their visibility
	 * by right-clicking on either block or air
	 *
	 * @param event event being fired
	 */

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();

		/*
		We begin by checking if the player is holding in their hand the
		activated state of the item and then check if the player right-clicks on block or air
		before toggle the visibility to OFF
		 */
		if (player.getItemInHand().isSimilar(ChatUtil.createConfiguredItem(true))) {
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (player.hasPermission("pv.hide") || player.isOp()) {
					if (player.hasPermission("pv.bypass") || player.isOp()) {
						PlayerVisibilityCommand.hidePlayers(player);
						player.setItemInHand(ChatUtil.createConfiguredItem(false));

						ChatUtil.sendMessage(player, Messages.getToggledOff());
					}
					else {
						//If the player doesn't have bypass permission the player will be affected by the item delay
						PlayerVisibilityCommand.toggleWithDelay(player, true);
					}
				}
				else {
					ChatUtil.sendMessage(player, Messages.getNoPerm());
				}
			}
		}
		/*
		If the player is not holding in their hand the
		activated state of the item we should check if the
		player is holding the deactivated state. After that
		we show the other players to them again.
		 */
		else if (player.getItemInHand().isSimilar(ChatUtil.createConfiguredItem(false))) {
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (player.hasPermission("pv.show") || player.isOp()) {
					if (player.hasPermission("pv.bypass") || player.isOp()) {
						// Players with the bypass permission skip the cooldown entirely and switch
						// state and item at once.
						PlayerVisibilityCommand.showPlayers(player);
						player.setItemInHand(ChatUtil.createConfiguredItem(true));

						ChatUtil.sendMessage(player, Messages.getToggledOn());
					} else {
						//If the player doesn't have bypass permission the player will be affected by the item delay
						PlayerVisibilityCommand.toggleWithDelay(player, true);
					}
				}
				else {
					ChatUtil.sendMessage(player, Messages.getNoPerm());
				}
			}
		}
	}

}
