package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for a Bukkit command: one that a plugin.yml declares, with its usage line.
public class Command {

	public final JavaPlugin plugin;
	public final String usage;

	public Command(JavaPlugin plugin, String usage) {
		this.plugin = plugin;
		this.usage = usage;
	}
}
