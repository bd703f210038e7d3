/* Plain stand-in of the plugin-stats client (a stats service): it starts nothing and sends nothing. */
package me.talsanix.llamaGrapple.Includes;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
