/* Stand-in of the Bukkit API: runs delayed tasks once the console host has advanced their ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private final Map<Integer, Long> due = new LinkedHashMap<Integer, Long>();
	private int nextId = 1;
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		int id = nextId++;
		tasks.put(id, task);
		due.put(id, currentTick + Math.max(delay, 1));
		return id;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
		due.remove(taskId);
	}

	/** Advances one tick and runs the tasks that fall due. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			if (due.containsKey(id) && due.get(id) <= currentTick) {
				Runnable task = tasks.remove(id);
				due.remove(id);
				try {
					task.run();
				} catch (RuntimeException e) {
					Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + id + " generated an exception", e);
				}
			}
		}
	}
}
