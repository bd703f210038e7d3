/*
 * Checks the grapple from the player's side by driving console lines as Alice and reading back
 * what the host prints. Each test starts with Alice joined as an op, gifted the hook and looking
 * at the block at (0, 70, 10), so a plain right-click is a valid pull under the default settings.
 * The tests then vary the held item, the target, the clock, the wear and the world to see which
 * clicks pull and which messages follow.
 */
package me.talsanix.llamaGrapple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrappleTest extends ConsoleTest {

	/**
	 * The host prints this line when velocity is set on Alice, so its presence is the test's sign
	 * that a pull happened.
	 */
	private static final String PULLED = "* Alice velocity";

	@BeforeEach
	void hook() throws Exception {
		run("join Alice op", "Alice /lgrapple", "Alice look 0 70 10");
	}

	/**
	 * Sets the main-hand wear directly, so a test can bring the hook near the fishing rod's
	 * maximum of 64 without grappling that often.
	 */
	private void wear(int durability) {
		host.getPlayer("Alice").getInventory().getItemInMainHand().setDurability((short) durability);
	}

	@Test
	void grapplePullsTowardTheTarget() throws Exception {
		String out = run("Alice right");
		// Worked trace with the default gain 2, from (0.5, 65.1, 0.5) to (0, 70, 10): the top is
		// 72, the rise takes sqrt(2 × 6.9 / 0.08) ≈ 13.13 ticks and the fall sqrt(50) ≈ 7.07, so
		// 20.21 in all, giving x −0.5 / 20.21 ≈ −0.025, y 0.08 × 13.13 ≈ 1.051 and z 9.5 / 20.21 ≈
		// 0.470.
		assertTrue(out.contains("* Alice teleported to world (0.50, 65.10, 0.50)"));
		// toward (0, 70, 10): a little -x, rising, mostly +z
		assertTrue(out.contains("* Alice velocity (-0.025, 1.051, 0.470)"));
		assertTrue(out.contains("* Alice hears ENTITY_FISHING_BOBBER_RETRIEVE"));
		assertTrue(out.contains("* Alice's click cancelled"));
	}

	@Test
	void onlyTheNamedHookInEitherHandPulls() throws Exception {
		assertTrue(run("Alice offhand", "Alice right block").contains(PULLED));
		// offhand swaps the two hands: the hook pulls from the off hand, then is swapped back and
		// replaced by an unnamed rod, which does not pull even after the 60-tick cool-down.
		assertFalse(run("Alice offhand", "Alice hold FISHING_ROD", "wait 60", "Alice right").contains(PULLED));
		assertFalse(run("Alice hold STICK Grapple Hook", "Alice right").contains(PULLED));
		run("Alice hold FISHING_ROD Grapple Hook");
		// A left click, or a click without llamagrapple.grapple, prints nothing at all, not even
		// the cool-down message.
		assertEquals("", run("Alice left"));
		assertEquals("", run("Alice perm llamagrapple.grapple false", "Alice right"));
	}

	@Test
	void refusesFarTargetsTargetsBelowAndTheCoolDown() throws Exception {
		// 40 blocks is past the default reach of 30, and y 60 lies below Alice while
		// CanGrappleDown is off; both are refused silently.
		assertEquals("", run("Alice look 0 70 40", "Alice right"));
		assertEquals("", run("Alice look 0 60 10", "Alice right"));
		run("Alice look 0 70 10", "Alice right");
		String early = run("Alice right");
		// With the default 3-second cool-down of 60 ticks, the wait shows 4s right after a pull
		// and 1s with one tick left; the 60th tick frees the hook.
		assertTrue(early.contains("[Alice] Reeling! (4s)") && !early.contains(PULLED));
		assertTrue(run("wait 59", "Alice right").contains("[Alice] Reeling! (1s)"));
		assertTrue(run("wait 1", "Alice right").contains(PULLED));
	}

	@Test
	void stoppedDaylightCycleGivesConfigHoldersTheHint() throws Exception {
		// With the day cycle stopped the world clock does not move, so the tick-based cool-down
		// could never end; an op is told to switch to system time instead of being pulled.
		String out = run("gamerule world doDaylightCycle false", "Alice right");
		assertTrue(out.contains("Server has /gamerule doDaylightCycle set to false. Use /lgrapple time"));
		assertFalse(out.contains(PULLED));
		assertTrue(run("Alice /lgrapple time", "Alice right").contains(PULLED));
	}

	@Test
	void systemTimeCountsRealMilliseconds() throws Exception {
		run("Alice /lgrapple time", "Alice right");
		// Under system time ticks do not count: 100 ticks still leave her reeling, while 3.1 real
		// seconds pass the 3-second cool-down.
		assertTrue(run("wait 100", "Alice right").contains("[Alice] Reeling!"));
		assertTrue(run("sleep 3100", "Alice right").contains(PULLED));
	}

	@Test
	void eachGrappleWearsTheHookUntilItBreaks() throws Exception {
		run("Alice right");
		assertTrue(run("Alice inv").contains("FISHING_ROD durability 1"));
		// A zero cool-down lets the following clicks pull at once.
		run("Alice /lgrapple cooldown 0", "Alice /lgrapple below");
		// At wear 64, the rod's maximum, the next grapple breaks the hook and leaves the inventory
		// empty; the same is then checked for the off hand.
		wear(64);
		String out = run("Alice right");
		assertTrue(out.contains("[Alice] Your grapple hook has broken!") && out.contains("* Alice hears ENTITY_CREEPER_DEATH"));
		assertEquals("", run("Alice inv"));

		run("Alice /lgrapple", "Alice offhand");
		host.getPlayer("Alice").getInventory().getItemInOffHand().setDurability((short) 64);
		assertTrue(run("Alice right").contains("Your grapple hook has broken!"));
		assertEquals("", run("Alice inv"));

		run("Alice /lgrapple", "Alice /lgrapple durable", "Alice right");
		assertTrue(run("Alice inv").contains("FISHING_ROD durability 0"));
	}

	@Test
	void readyNoticeComesAfterTheCoolDownWithUsesLeft() throws Exception {
		run("Alice right");
		assertFalse(run("wait 59").contains("Grapple ready!"));
		String ready = run("wait 1");
		assertTrue(ready.contains("[Alice] Grapple ready!"));
		// 63 uses left: neither a multiple of 10 nor 10 or fewer
		assertFalse(ready.contains("Grapple durability"));

		// Wear 3 plus this grapple leaves 60 of 64 uses, a multiple of 10, so the notice comes
		// with the toggle hint; at wear 55 the grapple leaves 8, which is 10 or fewer and gets the
		// notice without it.
		wear(3);
		String sixty = run("Alice right", "wait 60");
		assertTrue(sixty.contains("[Alice] Grapple durability: 60") && sixty.contains("[Alice] /lgrapple on|off to toggle notifications."));
		wear(55);
		String eight = run("Alice right", "wait 60");
		assertTrue(eight.contains("[Alice] Grapple durability: 8") && !eight.contains("toggle"));

		run("Alice /lgrapple off");
		assertFalse(run("Alice right", "wait 60").contains("Grapple ready!"));
	}

	@Test
	void systemTimeNoticeComesAtOnce() throws Exception {
		// sent before this grapple wears the hook
		wear(4);
		// Under system time the notice comes with the click itself.
		String out = run("Alice /lgrapple time", "Alice right");
		assertTrue(out.contains("[Alice] Grapple durability: 60") && out.contains("toggle notifications"));
	}

	@Test
	void fallDamageAfterAGrappleIsCancelledOnce() throws Exception {
		// Only the first fall after a grapple is spared; the next one hurts again.
		assertTrue(run("Alice fall").contains("* Alice takes fall damage"));
		run("Alice right");
		assertTrue(run("Alice fall").contains("* Alice's fall damage cancelled"));
		assertTrue(run("Alice fall").contains("* Alice takes fall damage"));
	}

	@Test
	void worldChangeRestartsTheCoolDown() throws Exception {
		// Moving to another world starts a full cool-down without any grapple there.
		assertTrue(run("Alice world nether", "Alice right").contains("[Alice] Reeling! (4s)"));
	}
}
