package com.gmail.sorin9812.playerData;

import com.gmail.sorin9812.InfoAnalysis.SuspectsList;
import com.gmail.sorin9812.XRayDetector;
import com.gmail.sorin9812.monitoringConfiguration.Constants;
import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;
import com.gmail.sorin9812.xdUtils.Serializer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitTask;

/**
 * Singleton cache of PlayerData keyed by player name. A background task writes each entry to disk
 * at intervals.
 */
public class DataCenter {
	
	
	private ConcurrentHashMap<String,PlayerData> playerDataCenter;
	private MassSerializer massSerializer;
	private BukkitTask massSerializerTask;
	
	private static DataCenter dataCenter;
	
	static String playerDataSerializationPath = Constants.DataCenter.PLAYERDATA_SERIALIZATIONPATH;
	static String playerDataSerializationExtension = Constants.DataCenter.PLAYERDATA_SERIALIZATIONEXTENSION;
	static volatile AtomicBoolean isSavingPlayerData; // Disable or enable mass data serialization
	static volatile AtomicInteger massSerializationTimeout; // If enabled, this indicates after how many milliseconds
															// the player data instances are serialized
	private DataCenter()
	{
		playerDataCenter = new ConcurrentHashMap<String,PlayerData>();
		playerDataSerializationExtension = Constants.DataCenter.PLAYERDATA_SERIALIZATIONEXTENSION;
		playerDataSerializationPath = Constants.DataCenter.PLAYERDATA_SERIALIZATIONPATH;
		
		// A missing isSavingPlayerData parses as false. A missing or non-numeric
		// massSerializationTimeout makes Integer.parseInt throw.
		isSavingPlayerData = new AtomicBoolean(Boolean.parseBoolean(ResourceBundles.getResourceBundle().variables.getString("isSavingPlayerData")));
		massSerializationTimeout = new AtomicInteger(Integer.parseInt(ResourceBundles.getResourceBundle().variables.getString("massSerializationTimeout")));
		massSerializer = new MassSerializer();
		
		// Scheduling needs the plugin reference, so this must first run after onEnable has set it.
		massSerializerTask = Bukkit.getScheduler().runTaskAsynchronously(XRayDetector.getPluginRef(), massSerializer); // Run pseudo-infinite task
		
	}
	/**
	 * Lookup order is memory, then the file, then a new record built from the online player. The
	 * result is always put back into the map.
	 */
	synchronized public PlayerData getPlayerData(String playerName)
	{
		PlayerData playerData = playerDataCenter.get(playerName);
		
		if(playerData == null)
		{
			String fullPathToPlayerData = playerDataSerializationPath + playerName + playerDataSerializationExtension;
			playerData = (PlayerData) Serializer.deserialize(fullPathToPlayerData);
		}
		
		if(playerData == null)
		{
			playerData = new PlayerData(Bukkit.getServer().getPlayer(playerName));
		}
		playerDataCenter.put(playerName, playerData);
		return playerData;
	}
	/**
	 * Reads the in-memory map, then the file, without putting the result into the map. A player
	 * with neither has mined nothing.
	 */
	public String getPlayerStats(String playerName)
	{
		PlayerData playerData = playerDataCenter.get(playerName);
		if(playerData == null)
		{
			playerData = (PlayerData) Serializer.deserialize(playerDataSerializationPath + playerName + playerDataSerializationExtension);
		}
		
		String playerStatsString = ResourceBundles.getResourceBundle().messages.getString("playerStatsMessage");
		
		int diamondOre = playerData == null ? 0 : playerData.getDiamondOre();
		int goldOre = playerData == null ? 0 : playerData.getGoldOre();
		int ironOre = playerData == null ? 0 : playerData.getIronOre();
		
		String finalMessage = 
				playerStatsString
				.replace("%PLAYER_NAME%", playerName)
				.replace("%IS_SUSPECT%", Boolean.toString(SuspectsList.getSuspectsList().isSuspect(playerName)))
				.replace("%DIAMOND_ORE_MINED%",Integer.toString(diamondOre))
				.replace("%GOLD_ORE_MINED%",Integer.toString(goldOre))
				.replace("%IRON_ORE_MINED%",Integer.toString(ironOre));
		
		return ChatColor.translateAlternateColorCodes('&',finalMessage);
	}
	private class MassSerializer implements Runnable
	{
		@Override
		public void run() {
			
			// Each pass sleeps before saving, so the first save comes one timeout after start. For
			// example, 60000 gives one save about every minute. The flag is checked only between
			// passes; stop clears it and interrupts the sleep, so one last pass follows.
			while(isSavingPlayerData.get()) // Make sure to be careful when locking objects here
			{
				try {
					Thread.sleep(massSerializationTimeout.get());
				} catch(Exception exception) {
					exception.printStackTrace();	
				}
				
				serializeAll();
			}
			
		}
		/**
		 * Each entry goes through getPlayerData, which takes the DataCenter lock once per entry.
		 */
		private void serializeAll()
		{
			for(String playerName : playerDataCenter.keySet())
			{
				PlayerData playerData = getPlayerData(playerName);
				Serializer.serialize(playerData, playerData.serializationPath);

			}
		}
		
	}
	/**
	 * Ends the save loop after one last pass.
	 */
	public void stop()
	{
		isSavingPlayerData.set(false);
		massSerializerTask.cancel();
	}
	public static DataCenter getDataCenter()
	{
		if(dataCenter == null)
		{
			dataCenter = new DataCenter();
			
		}
		return dataCenter;
	}
}
