package me.talsanix.llamaGrapple;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs console lines through the stand-in host, in a fresh working folder for each test.
 */
abstract class ConsoleTest {

	@TempDir
	File folder;
	Server host;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void enable() throws Exception {
		// Autoflushed into the buffer; the host also sends the root logger here, so log lines are
		// captured too.
		host = new Server(folder, new PrintStream(printed, true, "UTF-8"));
		host.enable();
	}

	/** What the host printed since the last call, these lines included. */
	String run(String... lines) throws Exception {
		for (String line : lines) {
			host.line(line);
		}
		String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		// Emptied after each read, so a silent step returns "", which tests assert.
		printed.reset();
		return text;
	}

	File config() {
		return new File(folder, "plugins/llamaGrapple/config.yml");
	}

	void writeConfig(String yaml) throws Exception {
		Files.write(config().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	/** The value config.yml holds on disk at path. */
	Object saved(String path) throws Exception {
		// A fresh load sees only what the plugin has written to disk.
		FileConfiguration disk = new FileConfiguration();
		disk.load(config());
		return disk.get(path);
	}

	String uuid(String name) {
		return host.getOfflinePlayer(name).getUniqueId().toString();
	}
}
