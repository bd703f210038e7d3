/* Stand-in of the Bukkit API: the sounds the plugin and its config.yml name. */
package org.bukkit;

public enum Sound {
	BLOCK_FIRE_EXTINGUISH, ENTITY_CREEPER_DEATH, ENTITY_FISHING_BOBBER_RETRIEVE
}
