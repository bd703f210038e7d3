/* Stand-in of the Bukkit API (no registry serves it): holds the running stand-in server. */
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any earlier server; real Bukkit throws once one is set.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}
}
