/* Stand-in of the Bukkit API: a world with its own clock and game rules. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

	private final String name;
	private final Map<String, String> gameRules = new HashMap<String, String>();
	/** A new world starts at the time "/time set day" gives. */
	private long fullTime = 1000;

	public World(String name) {
		this.name = name;
		gameRules.put("doDaylightCycle", "true");
	}

	public String getName() {
		return name;
	}

	public long getFullTime() {
		return fullTime;
	}

	public void setFullTime(long time) {
		fullTime = time;
	}

	public String getGameRuleValue(String rule) {
		return gameRules.get(rule);
	}

	/**
	 * Any rule name is stored and true returned, unlike Bukkit, which rejects unknown rules.
	 */
	public boolean setGameRuleValue(String rule, String value) {
		gameRules.put(rule, value);
		return true;
	}
}
