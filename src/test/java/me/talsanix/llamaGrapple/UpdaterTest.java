/*
 * Checks the update notice an op gets on joining, against a local site started for each test whose
 * address goes into the updater.host property. release posts a file name to that site's file list
 * for the plugin's project id, and the newest entry is the one compared with v1.0. A player who is
 * not an op hears nothing.
 */
package me.talsanix.llamaGrapple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import servermods.ServerMods;

class UpdaterTest extends ConsoleTest {

	private HttpServer site;
	private String address;
	/**
	 * Kept so the property can be restored after each test.
	 */
	private final String configured = System.getProperty("updater.host");

	@BeforeEach
	void startSite() throws Exception {
		site = ServerMods.start(0);
		address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + site.getAddress().getPort();
		System.setProperty("updater.host", address);
		// Drains what was printed while enabling, so each test sees only its own output.
		run();
	}

	@AfterEach
	void stopSite() {
		site.stop(0);
		System.setProperty("updater.host", configured);
	}

	private void release(String name) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(address + "/servermods/files?projectIds=72773").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(name.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
	}

	@Test
	void opHearsOfANewerRelease() throws Exception {
		release("llamaGrapple v1.2");
		String out = run("join Alice op");
		assertTrue(out.contains("[Alice] [llamaGrapple v1.0 -> Alice] llamaGrapple v1.2 is available."));
		assertTrue(out.contains("[Alice] " + address + "/files/72773/1"));
		assertEquals("", run("join Bob"));
	}

	@Test
	void nothingIsShownUnlessTheNewestIsNewer() throws Exception {
		// Versions compare number by number: 0.9 and 1.0 are not newer than v1.0, while 1.0.1 is.
		assertEquals("", run("join A op"));
		release("llamaGrapple v0.9");
		assertEquals("", run("join B op"));
		release("llamaGrapple v1.0");
		assertEquals("", run("join C op"));
		release("llamaGrapple v1.0.1");
		assertTrue(run("join D op").contains("llamaGrapple v1.0.1 is available."));

		site.stop(0);
		// With the site stopped, the join gives a single warning line and no notice.
		String unreachable = run("join E op");
		assertTrue(unreachable.startsWith("[WARNING] [Updater] Could not check " + address));
		assertEquals(1, unreachable.split("\n").length);

		// Once reloaded, NotifyOpsWhenPluginUpdates false leaves an op's join with no output at
		// all.
		writeConfig("NotifyOpsWhenPluginUpdates: false\n");
		run("E /lgrapple reload");
		assertEquals("", run("join F op"));
	}
}
