/*
 * Holds the names of suspected players in one shared, lazily built instance whose set is persisted
 * to the file named in Constants. The constructor loads that file. add, remove and removeAll
 * change the set, announce the change to watchers through AdminsList.alertAll, and then save the
 * whole set again. The view methods send a suspect count or the online suspects to a command
 * sender, and isSuspect answers for DataCenter's stats.
 */
package com.gmail.sorin9812.InfoAnalysis;

import com.gmail.sorin9812.monitoringConfiguration.Constants;
import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;
import com.gmail.sorin9812.xdUtils.Serializer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SuspectsList implements Serializable {

	private static final long serialVersionUID = 1L;
	private static SuspectsList suspectsList;
	private HashSet<String> suspects;

	private String isOnSuspectsListMessage = ResourceBundles.getResourceBundle().messages.getString("allSuspectPlayersMessage");
	private String isOnSuspectsOnlineListMessage = ResourceBundles.getResourceBundle().messages.getString("allOnlineSuspectsPlayersMessage");
	private String suspectsListColor = ResourceBundles.getResourceBundle().messages.getString("allSuspectPlayersColor");
	private String suspectsAddMessage = ResourceBundles.getResourceBundle().messages.getString("suspectsAddMessage");
	private String suspectsRemoveMessage = ResourceBundles.getResourceBundle().messages.getString("suspectsRemoveMessage");
	private String suspectsRemoveAllMessage = ResourceBundles.getResourceBundle().messages.getString("suspectsRemoveAllMessage");
	
	private SuspectsList() {

		suspects = load();
		if(suspects == null)
		{
			suspects = new HashSet<String>();
		}
		
	}
	
	synchronized public void add(String playerName)
	{
		// A name already present is ignored, with no alert and no save.
		if (!suspects.contains(playerName)) {	
			suspects.add(playerName);
			// Only the placeholder is filled in here; alertAll translates the & color codes.
			String modifiedString = suspectsAddMessage.replace("%SUSPECT_PLAYER%",playerName);
			AdminsList.getAdminsList().alertAll(modifiedString);
			save();
		}
	}
	
	synchronized public void remove(CommandSender sender,String playerName)
	{
		if(suspects.contains(playerName))
		{
			suspects.remove(playerName);
			String modifiedString = suspectsRemoveMessage.replace("%SUSPECT_PLAYER%",playerName);
			AdminsList.getAdminsList().alertAll(modifiedString);
		}
		// Saves even when the name was absent, rewriting the unchanged set.
		save();
	}
	
	synchronized public void removeAll()
	{
		suspects.clear();
		AdminsList.getAdminsList().alertAll(suspectsRemoveAllMessage);
		save();
	}
	// Views all suspected players
	public void viewAllSuspects(CommandSender sender)
	{
		// Only the count is filled in; this template is read from the bundle on every call rather
		// than from a field.
		String allSuspects = ResourceBundles.getResourceBundle().messages.getString("allSuspectPlayersMessage").replace("%SUSPECT_PLAYER_COUNT%", Integer.toString(suspects.size()));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', allSuspects));
	}
	
	synchronized public void viewOnlineSuspects(CommandSender sender)
	{
		Iterator<String> suspectsIterator = suspects.iterator();
		StringBuilder allOnlineSuspects = new StringBuilder();
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',isOnSuspectsOnlineListMessage));
		// The color prefix is appended raw and translated together with the names below; each
		// online name is followed by ", ".
		allOnlineSuspects.append(suspectsListColor);
		while(suspectsIterator.hasNext())
		{
			String suspectPlayerName = suspectsIterator.next();
			if(Bukkit.getServer().getPlayer(suspectPlayerName) != null)
			{
				allOnlineSuspects.append(suspectPlayerName).append(", ");
			}
		}
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', allOnlineSuspects.toString()));
	}
	public boolean isSuspect(String playerName)
	{
		return suspects.contains(playerName);
	}


	/**
	 * Writes only the set, not this object, and replaces the file on each call.
	 */
	public void save() {
		Serializer.serialize(suspects, Constants.SuspectsList.SERIALIZATION_FILE);
	}
	@SuppressWarnings("unchecked")
	public HashSet<String> load()
	{
		// The cast checks only that the object is a HashSet; element types are not checked. A null
		// result becomes an empty set.
		HashSet<String> deserealizedSuspectsList = (HashSet<String>) Serializer.deserialize(Constants.SuspectsList.SERIALIZATION_FILE);
		if(deserealizedSuspectsList == null)
		{
			return new HashSet<String>();
		}
		return deserealizedSuspectsList;
	}
	
	public static SuspectsList getSuspectsList() {
		if (suspectsList == null) {
			suspectsList = new SuspectsList();
		}
		return suspectsList;
	}

}
