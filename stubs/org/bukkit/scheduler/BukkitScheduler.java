// Stand-in for the Bukkit API (stubs/): the repeating tasks the server runs on its ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> times = new ArrayList<>();
	private long tick;

	/** Runs the task delay ticks from now, then every period ticks; returns its id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		times.add(new long[] { tick + delay, period });
		return tasks.size();
	}

	/** One server tick: runs each task that is due. */
	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] time = times.get(i);
			if (tick >= time[0]) {
				time[0] += time[1];
				try {
					tasks.get(i).run();
				} catch (RuntimeException ex) {
					Bukkit.getLogger().log(Level.SEVERE, "Task #" + (i + 1) + " threw an exception", ex);
				}
			}
		}
	}
}
