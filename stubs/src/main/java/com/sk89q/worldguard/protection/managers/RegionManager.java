package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

import org.bukkit.Location;

// Stand-in for WorldGuard's region manager of one world: cuboid regions by id, corners included.
public class RegionManager {

	private final Map<String, Location[]> regions = new LinkedHashMap<>();

	/**
	 * WorldGuard's addRegion takes a ProtectedRegion; here a region is just two corner points.
	 */
	public void addRegion(String id, Location corner, Location oppositeCorner) {
		regions.put(id, new Location[] {corner, oppositeCorner});
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<String> ids = new ArrayList<>();
		regions.forEach((id, corners) -> {
			if (between(location.getX(), corners[0].getX(), corners[1].getX())
					&& between(location.getY(), corners[0].getY(), corners[1].getY())
					&& between(location.getZ(), corners[0].getZ(), corners[1].getZ())) {
				ids.add(id);
			}
		});
		return new ApplicableRegionSet(ids);
	}

	private static boolean between(double value, double bound, double otherBound) {
		return Math.min(bound, otherBound) <= value && value <= Math.max(bound, otherBound);
	}
}
