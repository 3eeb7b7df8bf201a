/*
 * Keeps a serializable map from each name, upper-cased and prefixed with "#", to the spelling it
 * was first stored with, so lookups ignore case while the stored value keeps the original casing.
 * putName and removeName write the whole object back through PNRSerializer after every change, and
 * load restores it or starts empty.
 */
package com.gmail.sorin9812;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.entity.Player;

class Data implements Serializable {
	
	private HashMap<String, String> names = new HashMap<String, String>();

	/**
	 * Example: after putName("Steve") the key is "#STEVE", so checkEntry("steve") is true and
	 * getName("steve") returns "Steve".
	 */
	Boolean checkEntry(String entryName) {
		return names.containsKey("#" + entryName.toUpperCase());
	}
	
	String getName(String entryName) {
		return names.get("#" + entryName.toUpperCase());
	}
	
	void putName(String entryName) {
		names.put("#" + entryName.toUpperCase(), entryName);
		save();	
	}
	
	HashMap<String, String> getMap() {
		return names;
	}
	
	//True if player was in list -> saves us from more checking. Only returns true if the player was in the list already
	Boolean removeName(String entryName) {
		Boolean existing = checkEntry(entryName);
		names.remove("#" + entryName.toUpperCase());
		// Saves even when nothing was removed.
		save();
		return existing;
	}
	
	/**
	 * The pattern is matched against the stored keys, so it must already be upper-case; "TEV"
	 * finds "#STEVE" and the result holds copies of the matching entries.
	 */
	HashMap<String, String> searchName(String pattern) {
		Iterator<String> keyIterator = names.keySet().iterator();
		HashMap<String, String> lookupMap = new HashMap<String, String>();
		while (keyIterator.hasNext()) {
			String nextKey = keyIterator.next();
			if (nextKey.contains(pattern)) {
				lookupMap.put(nextKey, names.get(nextKey));
			} 
		}
		return lookupMap;
	}
	
	void clearDatabase(Player executingPlayer) {
		File file = new File(PlayerNameRestricter.getInstance().getSerializationPath());
		Boolean success = file.delete();
		System.out.println(success);
		// The map is emptied only if the file was deleted, so a failed delete leaves memory and
		// disk matching.
		if (success) {
			names.clear();
		}
	}
	
	void save() {
		PNRSerializer.getInstance().serialize(this, PlayerNameRestricter.getInstance().getConfig().getString("SERIALIZATION_PATH"));
	}
	
	static Data load(String serializationPath) {
		Object object = PNRSerializer.getInstance().deserialize(serializationPath);
		if (object == null) { 
			return new Data();
		}
		return (Data) object;
	}

}
