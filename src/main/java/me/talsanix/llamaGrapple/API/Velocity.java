package me.talsanix.llamaGrapple.API;

import org.bukkit.util.Vector;

/**
 * Works out the launch velocity of a grapple: a ballistic arc under a player's gravity, air drag
 * left out.
 */
public class Velocity {

	/**
	 * A player's gravity, in blocks per tick squared
	 */
	private static final double GRAVITY = 0.08;

	/**
	 * Launch velocity, in blocks per tick, that carries a player from <code>from</code> through
	 * <code>to</code> on an arc whose top stands <code>heightGain</code> blocks above the higher end
	 * @param from Where the player starts
	 * @param to The target
	 * @param heightGain Blocks the top of the arc stands above the higher end
	 * @return The velocity to set on the player
	 */
	public Vector calculateVelocity(Vector from, Vector to, int heightGain) {
		// E.g. y 64 to y 70 with gain 2: top 72, rise √200 ≈ 14.14 ticks, fall √50 ≈ 7.07 ticks.
		double top = Math.max(from.getY(), to.getY()) + heightGain;
		// Rising h blocks to the top and falling h blocks from it each take sqrt(2h / g) ticks.
		double rise = Math.sqrt(2 * (top - from.getY()) / GRAVITY);
		double fall = Math.sqrt(2 * (top - to.getY()) / GRAVITY);
		// Level ends with no gain leave no arc; the pull then covers the distance in one tick.
		double ticks = Math.max(rise + fall, 1);
		// Upward speed g·rise, here about 1.13, is spent just at the top; the level distance is
		// spread evenly over all ticks.
		return new Vector((to.getX() - from.getX()) / ticks, GRAVITY * rise, (to.getZ() - from.getZ()) / ticks);
	}
}
