/*
 * Checks Velocity's arc for four targets around one start, above, below and straight up and down,
 * with each gain from 0 to 10.
 */
package me.talsanix.llamaGrapple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.talsanix.llamaGrapple.API.Velocity;

import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class VelocityTest {

	private static final double GRAVITY = 0.08;

	@Test
	void arcPassesThroughTheTargetWithItsTopGainAboveTheHigherEnd() {
		Vector from = new Vector(1, 64, -2);
		double[][] targets = { { 6, 70, 10 }, { -8, 55, 3 }, { 1, 80, -2 }, { 1, 40, -2 } };
		for (double[] to : targets) {
			for (int gain = 0; gain <= 10; gain++) {
				Vector v = new Velocity().calculateVelocity(from, new Vector(to[0], to[1], to[2]), gain);
				// the top, where the rise stops
				assertEquals(Math.max(from.getY(), to[1]) + gain, from.getY() + v.getY() * v.getY() / (2 * GRAVITY), 1e-9);
				// the tick the falling arc is back at the target's height
				double t = (v.getY() + Math.sqrt(v.getY() * v.getY() - 2 * GRAVITY * (to[1] - from.getY()))) / GRAVITY;
				assertEquals(to[0], from.getX() + v.getX() * t, 1e-9);
				assertEquals(to[2], from.getZ() + v.getZ() * t, 1e-9);
			}
		}
	}
}
