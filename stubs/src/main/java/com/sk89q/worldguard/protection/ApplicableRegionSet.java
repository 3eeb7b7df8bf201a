package com.sk89q.worldguard.protection;

import java.util.List;

// Stand-in for WorldGuard's ApplicableRegionSet: the ids of the regions that hold a location.
public class ApplicableRegionSet {

	private final List<String> regionIds;

	public ApplicableRegionSet(List<String> regionIds) {
		this.regionIds = regionIds;
	}

	public int size() {
		return regionIds.size();
	}
}
