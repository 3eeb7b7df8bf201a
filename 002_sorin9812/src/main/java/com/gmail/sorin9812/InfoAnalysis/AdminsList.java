/*
 * Keeps the set of player names that receive detector alerts, shared through one lazily built
 * instance. addWatcher toggles a name in or out and tells that player. alertAll sends a
 * color-translated message to every watcher still online and drops the rest. listWatchers sends
 * the header and the names to a sender. All three lock the instance, so they never interleave.
 */
package com.gmail.sorin9812.InfoAnalysis;

import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;

import java.util.HashSet;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminsList {

	/**
	 * Holds names, not Player objects; each send looks the player up again by name.
	 */
	private volatile HashSet<String> watchers;
	/**
	 * These templates are read once, when the instance is built, so a later bundle reset does not
	 * change them.
	 */
	private String msg_addWatcher = ResourceBundles.getResourceBundle().messages.getString("watchersAddMessage");
	private String msg_removeWatcher = ResourceBundles.getResourceBundle().messages.getString("watchersRemoveMessage");
	private String watchersListMessage = ResourceBundles.getResourceBundle().messages.getString("allWatchersMessage");
	private String watchersListColor = ResourceBundles.getResourceBundle().messages.getString("allWatchersColor");
	
	private static AdminsList adminsList;

	private AdminsList() {
		watchers = new HashSet<String>();
	}

	synchronized public void alertAll(String messageSent) {
		// iterate and send message to everyone
		Iterator<String> watcherIterator = watchers.iterator();
		String modifiedMessage = ChatColor.translateAlternateColorCodes('&', messageSent);
		
		while (watcherIterator.hasNext()) {
			String nextWatcher = watcherIterator.next();
			Player watcherPlayer = Bukkit.getPlayer(nextWatcher);
			if (watcherPlayer != null) {		
				watcherPlayer.sendMessage(modifiedMessage);
			} else {
				// Removing through the iterator avoids ConcurrentModificationException; a watcher
				// who went offline is dropped and must toggle alerts on again.
				watcherIterator.remove();
			}
		}
	}

	/**
	 * A second call with the same name removes it, so one command both turns alerts on and turns
	 * them off.
	 */
	synchronized public void addWatcher(String watcherName) {
		if (watchers.contains(watcherName)) {
			watchers.remove(watcherName);
			String modifiedMessage = ChatColor.translateAlternateColorCodes('&',msg_removeWatcher);
			Bukkit.getPlayer(watcherName).sendMessage(modifiedMessage);
		} else {
			watchers.add(watcherName);
			String modifiedMessage = ChatColor.translateAlternateColorCodes('&',msg_addWatcher);
			Bukkit.getPlayer(watcherName).sendMessage(modifiedMessage);
		}
	}
	synchronized public void listWatchers(CommandSender sender)
	{
		Iterator<String> watchersIterator = watchers.iterator();
		StringBuilder allWatchers = new StringBuilder();
		
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',watchersListMessage));
		allWatchers.append(ChatColor.translateAlternateColorCodes('&', watchersListColor));
		while(watchersIterator.hasNext())
		{
			allWatchers.append(watchersIterator.next()).append(", ");
		}
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',allWatchers.toString()));
	}

	public static AdminsList getAdminsList() {
		if (adminsList == null) {
			adminsList = new AdminsList();
		}
		return adminsList;
	}
}
