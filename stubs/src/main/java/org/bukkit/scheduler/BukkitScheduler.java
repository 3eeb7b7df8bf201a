package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler. Sync tasks run on the console's thread once their ticks (20 a
 * second) have passed; async tasks start at once on a daemon thread of their own.
 */
public class BukkitScheduler {

	private record Task(long dueMillis, Runnable task) {}

	private final List<Task> tasks = new ArrayList<>();
	private int lastId;

	public synchronized int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delayTicks) {
		tasks.add(new Task(System.currentTimeMillis() + delayTicks * 50, task));
		return ++lastId;
	}

	public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		return new BukkitTask(thread);
	}

	/**
	 * Runs the sync tasks that have fallen due.
	 */
	public void runDue() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			long now = System.currentTimeMillis();
			tasks.removeIf(task -> task.dueMillis() <= now && due.add(task));
		}
		for (Task task : due) {
			try {
				task.task().run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
