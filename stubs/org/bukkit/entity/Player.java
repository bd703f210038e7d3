/* Stand-in of the Bukkit API: an online player of the console host; what happens to it is printed. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements Entity, CommandSender, OfflinePlayer {

	private final Server server;
	private final String name;
	private final UUID uuid;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private Location location;
	private Block target;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		// offline mode
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.op = op;
		this.location = location;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getPlayerListName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	/** A grant or revoke given to this player, else the node's default in plugin.yml. */
	@Override
	public boolean hasPermission(String node) {
		Boolean given = permissions.get(node);
		return given != null ? given : server.hasDefaultPermission(node, op);
	}

	public void setPermission(String node, boolean value) {
		permissions.put(node, value);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Deprecated
	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Always true and always moves the player; Bukkit can refuse a teleport and return false.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		server.print("* " + name + " teleported to " + location);
		return true;
	}

	/**
	 * Only printed; the player's location does not change, unlike Bukkit, which applies the
	 * velocity.
	 */
	public void setVelocity(Vector velocity) {
		server.print(String.format(Locale.ROOT, "* %s velocity (%.3f, %.3f, %.3f)", name, velocity.getX(), velocity.getY(), velocity.getZ()));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		if (sound != null) {
			server.print("* " + name + " hears " + sound);
		}
	}

	public void setTargetBlock(Block target) {
		this.target = target;
	}

	/** The block set with "look", else the air block maxDistance ahead (+z) at the player's height. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set is ignored and no line of sight is traced; Bukkit returns the first
		// block along the player's view that is not in that set, within maxDistance.
		if (target != null) {
			return target;
		}
		return new Block(new Location(location.getWorld(), Math.floor(location.getX()), Math.floor(location.getY()),
				Math.floor(location.getZ()) + maxDistance));
	}
}
