package com.gmail.sorin9812.playerData;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Per-player ore counters. Only the name and the counts are serialized; the Player and the path
 * are rebuilt on load.
 */
public class PlayerData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	transient String serializationPath;
	
	public transient Player player;
	private String playerName; // Required for obtaining player on deserialization

	private int diamondOre_Mined;
	private int goldOre_Mined;
	private int ironOre_Mined;

	/**
	 * c_player must be non-null, because its name fixes both playerName and the file path.
	 */
	public PlayerData(Player c_player)
	{
		this.diamondOre_Mined = 0;
		this.goldOre_Mined = 0;
		this.ironOre_Mined = 0;
		
		this.player = c_player;
		this.playerName = player.getName();
		serializationPath = DataCenter.playerDataSerializationPath + player.getName() + DataCenter.playerDataSerializationExtension;
	}
	
	synchronized public int getDiamondOre()
	{
		return diamondOre_Mined;
	}
	synchronized public int getGoldOre()
	{
		return goldOre_Mined;
	}
	synchronized public int getIronOre()
	{
		return ironOre_Mined;
	}
	
	synchronized public void incrementDiamondOre()
	{
		diamondOre_Mined++;
	}
	synchronized public void incrementGoldOre()
	{
		goldOre_Mined++;
	}
	synchronized public void incrementIronOre()
	{
		ironOre_Mined++;
	}
	
	private void readObject(ObjectInputStream in) throws Exception
	{
		// Read data which is not marked as being transient
		in.defaultReadObject();
		
		// Manually reassign the the reference as Java won't do this by default
		player = Bukkit.getServer().getPlayer(playerName);
		// The path comes from playerName, so a record loads while its player is offline too.
		serializationPath = DataCenter.playerDataSerializationPath + playerName + DataCenter.playerDataSerializationExtension;
		
		
	}
}
