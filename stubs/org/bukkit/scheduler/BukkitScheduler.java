// Stand-in for the Bukkit API (stubs/): the repeating tasks the server runs on its ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period) {
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	/** Runs the task delay ticks from now, then every period ticks; returns its id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	/** One server tick: runs each task that is due. */
	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (tick >= task.next) {
				task.next += task.period;
				try {
					task.run.run();
				} catch (RuntimeException ex) {
					Bukkit.getLogger().log(Level.SEVERE, "Task #" + (i + 1) + " threw an exception", ex);
				}
			}
		}
	}
}
