package org.bukkit.scheduler;

// Stand-in for Bukkit's BukkitTask: an async task on a thread of its own.
public class BukkitTask {

	private final Thread thread;

	public BukkitTask(Thread thread) {
		this.thread = thread;
	}

	/**
	 * Stops the task by interrupting its thread.
	 */
	public void cancel() {
		thread.interrupt();
	}
}
