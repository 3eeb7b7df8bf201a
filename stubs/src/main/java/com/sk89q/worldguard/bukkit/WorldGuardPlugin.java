package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the WorldGuard plugin: one region manager a world.
public class WorldGuardPlugin extends JavaPlugin {

	private final Map<String, RegionManager> regionManagers = new HashMap<>();

	public RegionManager getRegionManager(World world) {
		// Regions live only in memory here; WorldGuard loads and saves them.
		return regionManagers.computeIfAbsent(world.getName(), name -> new RegionManager());
	}
}
