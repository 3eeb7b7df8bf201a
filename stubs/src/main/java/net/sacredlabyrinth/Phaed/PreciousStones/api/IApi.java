package net.sacredlabyrinth.Phaed.PreciousStones.api;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// Stand-in for PreciousStones' API: whether a player may place or break a block at a location.
public interface IApi {

	boolean canPlace(Player player, Location location);

	boolean canBreak(Player player, Location location);
}
