/*
 * Acts as the plugin's entry point for the server. onEnable builds the admin and suspect
 * singletons, keeps a static reference to itself and registers the main monitor as an event
 * listener, and onDisable stops that monitor. onCommand routes /xd subcommands by their first
 * argument to the watcher list, the suspect list, the monitor center or player data, each behind
 * its own permission. getPluginRef hands the instance to code that needs it.
 */
package com.gmail.sorin9812;

import com.gmail.sorin9812.InfoAnalysis.AdminsList;
import com.gmail.sorin9812.InfoAnalysis.SuspectsList;
import com.gmail.sorin9812.playerData.DataCenter;
import com.gmail.sorin9812.playerMonitor.MainMonitor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class XRayDetector extends JavaPlugin {

	private static XRayDetector plugin;
	
	public MainMonitor mainMonitor;
	private AdminsList adminsList;
	private SuspectsList suspectsList;

	public void onEnable() {
		this.adminsList = AdminsList.getAdminsList();
		this.suspectsList = SuspectsList.getSuspectsList();

		// getPluginRef returns null before this line; DataCenter's constructor passes that
		// reference to the scheduler.
		plugin = this;
		mainMonitor = MainMonitor.getMainMonitor();
		Bukkit.getPluginManager().registerEvents(mainMonitor, this);
	}

	public void onDisable() {
		// Stop all async processes
		mainMonitor.stop();
		mainMonitor = null;
	}

	/**
	 * Every subcommand needs the label "xd" and the permission xd.root. A subcommand that has
	 * answered returns true; any other call returns false.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (label.equalsIgnoreCase("xd") && sender.hasPermission("xd.root")) {
			if (args.length >= 1) {
				// Toggles the sender in or out of the watchers; from the console it prints a line
				// and returns false.
				if (args[0].equalsIgnoreCase("alerts")) {
					if (sender instanceof Player) {
						if (sender.hasPermission("xd.seeAlerts")) {
							adminsList.addWatcher(sender.getName());
							return true;
						}
					} else {
						System.out.println("[AtlasDev] Only players can see xray notifications");
					}
					return false;
				}
				if (args[0].equalsIgnoreCase("suspects")) {
					if (sender.hasPermission("xd.seeSuspects")) {
						suspectsList.viewOnlineSuspects(sender);
						return true;
					}
					return false;
				}
				if (args[0].equalsIgnoreCase("allSuspects")) {
					if (sender.hasPermission("xd.seeSuspects")) {
						suspectsList.viewAllSuspects(sender);
						return true;
					}
					return false;
				}
				// Without the permission this branch does not return, so the call falls through
				// the later checks to false.
				if(args[0].equalsIgnoreCase("watchers"))
				{
					if(sender.hasPermission("xd.seeWatchers") )
					{
						adminsList.listWatchers(sender);
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("monitors"))
				{
					if(sender.hasPermission("xd.seeMonitoredPlayers") )
					{
						MainMonitor.getMonitorCenter().viewMonitoredPlayers(sender);
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("stats"))
				{
					// With no name, a player sees their own stats; with one name, any sender sees
					// that player's stats. The console without a name falls through.
					if(args.length == 1 && sender instanceof Player )
					{
						sender.sendMessage(DataCenter.getDataCenter().getPlayerStats(sender.getName()));
						return true;
					}
					if(args.length == 2)
					{
						sender.sendMessage(DataCenter.getDataCenter().getPlayerStats(args[1]));
						return true;
					}
				}	
				// Removal also needs operator status on top of xd.root.
				if (sender.isOp()) {
					if (args[0].equalsIgnoreCase("removeAllSuspects")) {
						suspectsList.removeAll();
						return true;
					}
					if (args[0].equalsIgnoreCase("removeSuspect")) {
						if (args.length == 2) {
							suspectsList.remove(sender, args[1]);
							return true;
						}
					}
				}

			}
		}
		return false;
	}

	public static XRayDetector getPluginRef() {
		return plugin;
	}

}
