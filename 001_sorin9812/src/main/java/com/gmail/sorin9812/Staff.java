/*
 * Sends name-mismatch alerts to players who opted in through toggle, at most once per offending
 * name within a configured window. alertStaff checks a filter of recently alerted names and adds
 * the name, which also schedules its removal after the timeout. It then messages every member
 * still online and drops the rest from the set. A single instance is created on first use and
 * reads config through the plugin's static handle, so it must not be created before that handle is
 * set.
 */
package com.gmail.sorin9812;

import java.util.HashSet;
import java.util.Iterator;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

class Staff {
	
	
	private String staffAlertMessage;
	private String addedToStaffMembersMessage;
	private String removedFromStaffMembersMessage;
	private StaffAlertFilter staffAlertFilter;
	/**
	 * Holds opted-in Player objects; members who went offline are dropped only when an alert is
	 * sent.
	 */
	HashSet<Player> staffMembers = new HashSet<Player>();
	private static Staff instance;
	
	private Staff() {
		staffAlertFilter = new StaffAlertFilter();
		staffAlertMessage = PlayerNameRestricter.getInstance().getConfig().getString("STAFF_KICK_ALERT");
		addedToStaffMembersMessage = PlayerNameRestricter.getInstance().getConfig().getString("STAFF_ADDED_MEMBER");
		removedFromStaffMembersMessage =  PlayerNameRestricter.getInstance().getConfig().getString("STAFF_REMOVED_MEMBER");
	}
	
	void alertStaff(Player player, String originalPlayerName) {
		String playerName = player.getName();
		// A name still in the filter was alerted recently, so repeated refused logins within the
		// timeout give one message.
		Boolean denyNotification = staffAlertFilter.checkFilter(playerName);
		if(denyNotification) {
			return;
		}
		staffAlertFilter.addToFilter(playerName);
		Iterator<Player> staffIterator = staffMembers.iterator();
		while(staffIterator.hasNext()) {
			Player staffMember = staffIterator.next();
			if(!staffMember.isOnline()) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// pruning players who have left.
				staffIterator.remove();
				continue;
			}
			staffMember.sendMessage(ChatColor.translateAlternateColorCodes('&', staffAlertMessage.replace("%INVALID_PLAYER_NAME%", playerName).replace("%VALID_PLAYER_NAME%", originalPlayerName)));
		}
	}
	
	void toggle(Player player) {
		if(staffMembers.contains(player)) {
			removeStaffMember(player);
		} else {
			addStaffMember(player);
		}
	}
	
	
	private void addStaffMember(Player player) {
		staffMembers.add(player);
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', addedToStaffMembersMessage));
	}
	
	private void removeStaffMember(Player player) {
		staffMembers.remove(player);
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', removedFromStaffMembersMessage));
	}
	
	static Staff getInstance() {
		return (instance == null) ? instance = new Staff() : instance;
	}
	
	private class StaffAlertFilter {
		
		HashSet<String> players = new HashSet<String>();
		/**
		 * Seconds, read once when the filter is built.
		 */
		private int removalTimeout = PlayerNameRestricter.getInstance().getConfig().getInt("REMOVE_PLAYER_FILTER_AFTER_X_SECONDS");
		
		void addToFilter(String player) {
			players.add(player);
			// The scheduler counts in ticks, 20 per second, so a timeout of 30 becomes a 600-tick
			// delay.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(PlayerNameRestricter.getInstance(), new filterRemover(players, player), 20*removalTimeout);
		}
		
		Boolean checkFilter(String player) {
			return (players.contains(player));
		}
		
		/**
		 * Holds the filter's own set, so removing the name here allows alerts for it again; as a
		 * sync task it runs on the main server thread.
		 */
		class filterRemover implements Runnable {
			
			private HashSet<String> setReference;
			private String thePlayer;
			
			filterRemover(HashSet<String> playerSet, String player) {
				this.setReference = playerSet;
				this.thePlayer = player;
			}

			@Override
			public void run() {
				setReference.remove(thePlayer);
			}
		}
	}
}
