/* Stand-in of the Bukkit API: a position in a world. */
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable {

	private final World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** Adds the other location's coordinates to this one, which is changed and returned. */
	public Location add(Location vec) {
		if (vec.world != world) {
			throw new IllegalArgumentException("Cannot add Locations of differing worlds");
		}
		x += vec.x;
		y += vec.y;
		z += vec.z;
		return this;
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		// Short form the tests match; real Location prints Location{world=…, …, yaw=…}.
		return String.format(java.util.Locale.ROOT, "%s (%.2f, %.2f, %.2f)", world.getName(), x, y, z);
	}
}
