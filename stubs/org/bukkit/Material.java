/* Stand-in of the Bukkit API: the materials the plugin, its config.yml and its tests name. */
package org.bukkit;

public enum Material {
	AIR(0), FISHING_ROD(64), STICK(0);

	private final short maxDurability;

	Material(int maxDurability) {
		this.maxDurability = (short) maxDurability;
	}

	public short getMaxDurability() {
		return maxDurability;
	}
}
