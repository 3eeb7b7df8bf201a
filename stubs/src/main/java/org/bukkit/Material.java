package org.bukkit;

// Stand-in for Bukkit's block types: the watched ores, and stone for a block that is not watched.
public enum Material {
	DIAMOND_ORE, GOLD_ORE, IRON_ORE, STONE
}
