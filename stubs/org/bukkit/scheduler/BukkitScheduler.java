/* Stand-in of the Bukkit API: runs delayed tasks once the console host has advanced their ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static final class Task {
		final Runnable runnable;
		final long due;

		Task(Runnable runnable, long due) {
			this.runnable = runnable;
			this.due = due;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int nextId = 1;
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		int id = nextId++;
		tasks.put(id, new Task(task, currentTick + Math.max(delay, 1)));
		return id;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Advances one tick and runs the tasks that fall due. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			if (entry.getValue().due <= currentTick && tasks.remove(entry.getKey()) != null) {
				try {
					entry.getValue().runnable.run();
				} catch (RuntimeException e) {
					Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + entry.getKey() + " generated an exception", e);
				}
			}
		}
	}
}
