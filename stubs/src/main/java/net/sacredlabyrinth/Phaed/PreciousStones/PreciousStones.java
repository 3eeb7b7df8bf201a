package net.sacredlabyrinth.Phaed.PreciousStones;

import java.util.ArrayList;
import java.util.List;

import net.sacredlabyrinth.Phaed.PreciousStones.api.IApi;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PreciousStones plugin: fields, each a cube of some radius about a block and
 * owned by one player. A player may place and break anywhere but inside another owner's field.
 */
public class PreciousStones extends JavaPlugin implements IApi {

	private record Field(String owner, Location center, double radius) {

		boolean holds(Location location) {
			return Math.abs(location.getX() - center.getX()) <= radius
					&& Math.abs(location.getY() - center.getY()) <= radius
					&& Math.abs(location.getZ() - center.getZ()) <= radius;
		}
	}

	private final List<Field> fields = new ArrayList<>();

	public static IApi API() {
		return (IApi) Bukkit.getPluginManager().getPlugin("PreciousStones");
	}

	public void addField(String owner, Location center, double radius) {
		fields.add(new Field(owner, center, radius));
	}

	public boolean canPlace(Player player, Location location) {
		return fields.stream().noneMatch(field -> field.holds(location) && !field.owner().equalsIgnoreCase(player.getName()));
	}

	public boolean canBreak(Player player, Location location) {
		return canPlace(player, location);
	}
}
