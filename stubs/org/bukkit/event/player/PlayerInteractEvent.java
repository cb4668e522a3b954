// Stand-in for Bukkit's PlayerInteractEvent, not Bukkit: a right click that a listener may cancel. As in
// Bukkit, isCancelled() tells whether the clicked block's use is denied, so a click in the air arrives
// cancelled; setCancelled denies or allows the use of both the block and the item in hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent {

	private final Player player;
	private final Action action;
	private final Block clickedBlock;
	private boolean cancelled;
	private boolean itemUseDenied;

	public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
		this.player = player;
		this.action = action;
		this.clickedBlock = clickedBlock;
		this.cancelled = clickedBlock == null;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		this.itemUseDenied = cancelled;
	}

	public boolean isItemUseDenied() {
		return itemUseDenied;
	}
}
