/* Stand-in of the Bukkit API: a player clicked. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/**
 * No item, clicked block or hand is held, unlike Bukkit's event.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private final Action action;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action) {
		super(player);
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
