/* Stand-in of the Bukkit API: how a player clicked. */
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
