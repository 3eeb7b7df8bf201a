package com.gmail.sorin9812.monitoringConfiguration;

// Locations of the serialized plugin data

public final class Constants {

	public static final class SuspectsList
	{
		/**
		 * The path is relative to the server's working directory and uses forward slash separators.
		 */
		public static final String SERIALIZATION_FILE = "plugins/AtlasDev/xRayDetector/Suspects.AtlasList";
	}
	
	public static final class DataCenter
	{
		/**
		 * Ends with a separator. The player name and the extension are appended, giving
		 * "...PlayerData/<name>.playerData".
		 */
		public static final String PLAYERDATA_SERIALIZATIONPATH = "plugins/AtlasDev/xRayDetector/PlayerData/";
		public static final String PLAYERDATA_SERIALIZATIONEXTENSION = ".playerData";
	}
	
}
