/*
 * Checks the plugin's enable and disable log lines, that its config survives a restart, and what
 * its /llamagrapple help shows to which senders.
 */
package me.talsanix.llamaGrapple;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PluginTest extends ConsoleTest {

	@Test
	void enableWritesTheConfigOnceAndDisableIsLogged() throws Exception {
		assertTrue(run().contains("[INFO] [llamaGrapple] v1.0 is enabled."));
		assertTrue(saved("GrappleHook.grappletool").equals("FISHING_ROD"));
		// The edited config outlives a disable and a fresh enable: enable writes config.yml only
		// when it is missing, so the cool-down of 9 is read back while the distance falls back to
		// its default of 30.
		writeConfig("GrappleHook:\n  grapplecooldown: 9\n");
		host.disable();
		assertTrue(run().contains("[INFO] llamaGrapple1.0 is disabled."));

		enable();
		assertTrue(run("join Alice op", "Alice /lgrapple status").contains("30 blocks every 9 seconds"));
	}

	@Test
	void helpListsTheConfigCommandsOnlyToConfigHolders() throws Exception {
		run("join Alice op", "join Bob");
		String bob = run("Bob /llamagrapple");
		assertTrue(bob.contains("[Bob] llamaGrapple: Right-click with the Grapple Hook"));
		assertTrue(bob.contains("[Bob] Version: 1.0 Created by: [Talsanix]"));
		assertTrue(bob.contains("[Bob] https://example.org/llamaGrapple"));
		assertTrue(bob.contains("[Bob] /lgrapple [on | off] to toggle notifications."));
		// The config subcommands are listed only to senders with the config permission, which the
		// op and the console have.
		assertFalse(bob.contains("/lgrapple reload"));
		assertTrue(run("Alice /llamagrapple").contains("[Alice] /lgrapple reload Reload the config settings."));
		assertTrue(run("console /llamagrapple").contains("[console] /lgrapple reload Reload the config settings."));
	}
}
