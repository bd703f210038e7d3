/*
 * Checks each /lgrapple subcommand through the chat replies and the config.yml left on disk. Alice
 * joins as an op and so holds the config permission, while Bob does not. Carol never joins, which
 * covers the offline path where her settings are keyed by the UUID her name maps to. Player
 * settings sit in a section named by that UUID, beside the GrappleHook defaults and the top-level
 * switches.
 */
package me.talsanix.llamaGrapple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LGrappleTest extends ConsoleTest {

	@BeforeEach
	void join() throws Exception {
		run("join Alice op", "join Bob");
	}

	@Test
	void giftsTheHookOnce() throws Exception {
		assertTrue(run("Bob /lgrapple").contains("[Bob] You have been gifted a grapple hook!"));
		// The gift lands in slot 0 as an unworn fishing rod carrying the hook's display name.
		assertTrue(run("Bob inv").contains("* Bob slot 0: FISHING_ROD durability 0 \"Grapple Hook\""));
		assertTrue(run("Bob /lgrapple").contains("[Bob] You already have the grapple hook..."));
	}

	@Test
	void giftRefusesAFullInventoryAndABadTool() throws Exception {
		// Thirty-six added sticks leave no room for the gift.
		for (int i = 0; i < 36; i++) {
			host.getPlayer("Bob").getInventory().addItem(new ItemStack(Material.STICK));
		}
		assertTrue(run("Bob /lgrapple").contains("[Bob] Your inventory is full.."));

		// A grappletool naming no known material makes the gift fail with an error once the config
		// is reloaded.
		writeConfig("GrappleHook:\n  grappletool: ROD\n");
		run("Alice /lgrapple reload");
		assertTrue(run("Alice /lgrapple").contains("[Alice] /lgrapple Unable to set ROD as the Grapple."));
	}

	@Test
	void helpAnswersHelpAndQuestionMark() throws Exception {
		assertTrue(run("Bob /lgrapple help").contains("[Bob] /lgrapple  Gifts the grapple hook."));
		assertTrue(run("Bob /lgrapple ?").contains("[Bob] /lgrapple  Gifts the grapple hook."));
	}

	@Test
	void firstOnOrOffCreatesTheSectionThenToggles() throws Exception {
		String bob = uuid("Bob");
		// The first on or off only creates Bob's section from the defaults, such as distance 30,
		// and stores notify false even though on was asked; only the next on turns it true.
		assertTrue(run("Bob /lgrapple on").contains("[Bob] Bob's grapple settings created!"));
		assertEquals(false, saved(bob + ".grapplenotify"));
		assertEquals(30, saved(bob + ".grappledistance"));
		assertTrue(run("Bob /lgrapple on").contains("[Bob] Grapple notifications on!"));
		assertEquals(true, saved(bob + ".grapplenotify"));
		run("Bob /lgrapple off");
		assertEquals(false, saved(bob + ".grapplenotify"));
	}

	@Test
	void reloadReadsTheDisk() throws Exception {
		// The file is changed on disk behind the plugin, so status can show 77 only if reload
		// reads it again.
		writeConfig("GrappleHook:\n  grappledistance: 77\n");
		assertTrue(run("Alice /lgrapple reload").contains("[Alice] llamaGrapple reloaded successfully!"));
		assertTrue(run("Alice /lgrapple status").contains("Default: 77 blocks"));
	}

	@Test
	void belowDurableAndTimeFlipTheirKeys() throws Exception {
		// Each of these subcommands flips its top-level key and saves it at once: CanGrappleDown
		// starts false, GrappleHasDurability starts true, and the time switch lands on true.
		assertTrue(run("Alice /lgrapple below").contains("Grapple enabled for the area below players."));
		assertEquals(true, saved("CanGrappleDown"));
		assertTrue(run("Alice /lgrapple below").contains("Grapple disabled for the area below players."));
		assertEquals(false, saved("CanGrappleDown"));
		assertTrue(run("Alice /lgrapple durable").contains("Grapple durability disabled."));
		assertEquals(false, saved("GrappleHasDurability"));
		assertTrue(run("Alice /lgrapple time").contains("llamaGrapple is now using System Time!"));
		assertEquals(true, saved("UseSystemTime"));
	}

	@Test
	void timeClearsTheCoolDowns() throws Exception {
		run("Alice /lgrapple time", "Alice /lgrapple", "Alice look 0 70 10", "Alice right");
		// a cool-down kept from system time would last for ever on the world clock
		assertTrue(run("Alice /lgrapple time", "Alice right").contains("* Alice velocity"));
	}

	@Test
	void statusShowsTheDefaultsOrOnePlayer() throws Exception {
		String all = run("Alice /lgrapple status");
		// Without a name, status lists the defaults and the top-level switches; with a name it
		// needs a custom section, which gain 7 creates for Bob while his other values come from
		// the defaults.
		assertTrue(all.contains("[Alice] Default: 30 blocks every 3 seconds. (Vertical Gain: 2) (Notify: true)"));
		assertTrue(all.contains("[Alice] CanGrappleDown: false") && all.contains("[Alice] GrappleHasDurability: true"));
		assertTrue(run("Alice /lgrapple status Bob").contains("[Alice] Bob has no custom settings. Try /lgrapple status"));
		run("Alice /lgrapple gain 7 Bob");
		String bob = run("Alice /lgrapple status Bob");
		assertTrue(bob.contains("[Alice] llamaGrapple Configuration Status for Bob"));
		assertTrue(bob.contains("[Alice] Bob: 30 blocks every 3 seconds. (Vertical Gain: 7) (Notify: true)"));
		assertTrue(run("Alice /lgrapple status Carol").contains("[Alice] Carol has no custom settings. Try /lgrapple status"));
	}

	@Test
	void setsDefaultsAndPlayersValues() throws Exception {
		// Without a player name a subcommand sets the default; with one it writes that player's
		// section, creating it from the current defaults, which is why Bob's cool-down is the 5
		// set just before.
		assertTrue(run("Alice /lgrapple cooldown 5").contains("Default grapple cool-down set to 5"));
		assertEquals(5, saved("GrappleHook.grapplecooldown"));
		assertTrue(run("Alice /lgrapple distance 40 Bob").contains("[Alice] Bob's grapple settings created!"));
		assertEquals(40, saved(uuid("Bob") + ".grappledistance"));
		assertEquals(5, saved(uuid("Bob") + ".grapplecooldown"));
		run("Alice /lgrapple cooldown 0 Bob", "Alice /lgrapple gain 10");
		assertEquals(0, saved(uuid("Bob") + ".grapplecooldown"));
		assertEquals(10, saved("GrappleHook.grapplegain"));
		// Carol is not online: her settings go under the UUID her name stands for
		run("Alice /lgrapple cooldown 6 Carol", "Alice /lgrapple gain 4 Carol", "Alice /lgrapple distance 50 Carol");
		assertEquals(6, saved(uuid("Carol") + ".grapplecooldown"));
		assertEquals(4, saved(uuid("Carol") + ".grapplegain"));
		assertEquals(50, saved(uuid("Carol") + ".grappledistance"));
	}

	@Test
	void refusesBadNumbersAndOutOfRangeValues() throws Exception {
		// A value that is not a number gets its own message per subcommand; gain must lie in 0 to
		// 10 and distance in 1 to 100, and refused values leave the defaults 2 and 30 on disk.
		assertTrue(run("Alice /lgrapple cooldown x").contains("Cannot set cool-down to x."));
		assertTrue(run("Alice /lgrapple gain x").contains("Invalid vertical gain x."));
		assertTrue(run("Alice /lgrapple distance x").contains("Invalid distance x."));
		assertTrue(run("Alice /lgrapple gain 11").contains("Grapple vertical gain must be between 0 and 10."));
		assertTrue(run("Alice /lgrapple distance 0").contains("Grapple distance must be between 1 and 100."));
		assertTrue(run("Alice /lgrapple distance 101").contains("Grapple distance must be between 1 and 100."));
		assertEquals(2, saved("GrappleHook.grapplegain"));
		assertEquals(30, saved("GrappleHook.grappledistance"));
	}

	@Test
	void removeDropsAPlayersSection() throws Exception {
		// remove deletes the whole UUID section, so a second remove finds none; Carol's section,
		// made while she is offline, is found the same way by name.
		run("Alice /lgrapple cooldown 4 Bob");
		assertTrue(run("Alice /lgrapple remove Bob").contains("[Alice] Bob removed."));
		assertNull(saved(uuid("Bob")));
		assertTrue(run("Alice /lgrapple remove Bob").contains("[Alice] Bob has no custom settings."));
		run("Alice /lgrapple cooldown 4 Carol");
		assertTrue(run("Alice /lgrapple remove Carol").contains("[Alice] Carol removed."));
	}

	@Test
	void configCommandsNeedTheConfigPermission() throws Exception {
		// Without the config permission Bob's config subcommands print nothing and change nothing,
		// so the default cool-down stays 3; an unknown subcommand from an op gets an error.
		assertEquals("", run("Bob /lgrapple cooldown 9", "Bob /lgrapple status"));
		assertEquals(3, saved("GrappleHook.grapplecooldown"));
		assertTrue(run("Alice /lgrapple bogus").contains("Invalid argument, or you do not have access to that command."));
	}
}
