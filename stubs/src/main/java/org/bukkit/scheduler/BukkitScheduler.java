// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> timers = new ArrayList<long[]>();

	/** The task runs delay ticks later, then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		timers.add(new long[] { delay, period });
		return tasks.size();
	}
	public void tick() {
		for(int i = 0; i < tasks.size(); i++) {
			long[] timer = timers.get(i);
			if(--timer[0] <= 0) {
				timer[0] = timer[1];
				tasks.get(i).run();
			}
		}
	}
	public void clear() {
		tasks.clear();
		timers.clear();
	}
}
