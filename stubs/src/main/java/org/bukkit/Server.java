package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.sacredlabyrinth.Phaed.PreciousStones.PreciousStones;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server that hosts the plugins, and its console: the players online,
 * their ops and permissions, one world named "world", the plugins, the scheduler, and the lines of
 * the README. What a player or the console is sent is printed as "[NAME] message".
 */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final World world = new World("world");
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "console";
		}

		public void sendMessage(String message) {
			print("console", message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	/**
	 * Registers the named stand-ins ("WorldGuard", "PreciousStones"), loads the plugins found at
	 * the roots, then calls onLoad for all and onEnable for all.
	 */
	public Server(List<URL> pluginRoots, String... standIns) {
		Bukkit.server = this;
		new File("plugins").mkdirs();
		for (String name : standIns) {
			pluginManager.add(name, name.equals("WorldGuard") ? new WorldGuardPlugin() : new PreciousStones());
		}
		for (URL root : pluginRoots) {
			try {
				JavaPlugin plugin = JavaPlugin.load(root);
				pluginManager.add((String) plugin.getDescription().get("name"), plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pluginManager.forEach("Loaded", JavaPlugin::onLoad);
		pluginManager.forEach("Enabled", JavaPlugin::onEnable);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer(String name) {
		// Matches the exact name in any casing; Bukkit's getPlayer also matches by the start of a
		// name, and getPlayerExact matches whole names.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public boolean hasPermission(String name, String permission) {
		// Operators hold every permission here; in Bukkit an operator lacks permissions whose
		// default is false unless they are granted.
		return isOp(name) || permissions.getOrDefault(name.toLowerCase(), Set.of()).contains(permission);
	}

	public static void print(String name, String message) {
		System.out.println("[" + name + "] " + net.md_5.bungee.api.ChatColor.stripColor(message));
	}

	/**
	 * Runs one console line; false for "stop".
	 */
	public boolean line(String line) {
		scheduler.runDue();
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "login" -> login(words[1]);
				// No quit event reaches the plugins, whereas a real server fires PlayerQuitEvent.
				case "quit" -> players.remove(words[1].toLowerCase());
				case "op" -> ops.add(words[1].toLowerCase());
				case "perm" -> permissions.computeIfAbsent(words[1].toLowerCase(), name -> new HashSet<>()).add(words[2]);
				case "as" -> command(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
				case "break" -> pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2]), location(words, 3)), online(words[1])));
				case "portal" -> portal(online(words[1]), location(words, 2));
				case "region" -> ((WorldGuardPlugin) pluginManager.getPlugin("WorldGuard")).getRegionManager(world).addRegion(words[1], location(words, 2), location(words, 5));
				case "field" -> ((PreciousStones) pluginManager.getPlugin("PreciousStones")).addField(words[1], location(words, 2), Double.parseDouble(words[5]));
				case "wait" -> {
					Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
					scheduler.runDue();
				}
				case "stop" -> {
					return false;
				}
				case "" -> {
				}
				default -> {
					if (!words[0].startsWith("/")) {
						throw new IllegalArgumentException("unknown line");
					}
					command(console, words);
				}
			}
		} catch (Exception e) {
			System.out.println("Cannot run \"" + line + "\": " + e);
		}
		return true;
	}

	/**
	 * Calls onDisable for every plugin.
	 */
	public void stop() {
		pluginManager.forEach("Disabled", JavaPlugin::onDisable);
	}

	private void login(String name) {
		Player player = new Player(name);
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			// Only the login event fires, with no PlayerJoinEvent after it. A second login of an
			// online name replaces the entry instead of kicking the old session.
			players.put(name.toLowerCase(), player);
			System.out.println(name + " joined");
		} else {
			System.out.println(name + " was kicked: " + event.getKickMessage());
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		Command command = pluginManager.getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
			return;
		}
		try {
			if (!command.plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.usage.replace("<command>", label));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void portal(Player player, Location to) {
		PlayerPortalEvent event = new PlayerPortalEvent(player, to);
		pluginManager.callEvent(event);
		System.out.println(player.getName() + (event.isCancelled() ? "'s travel was cancelled" : " travelled"));
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Location location(String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	/**
	 * The console: loads every jar in ./plugins, registers the stand-ins named as arguments (both
	 * when none is named), and reads lines from standard input until "stop" or its end.
	 */
	public static void main(String[] args) throws Exception {
		List<URL> roots = new ArrayList<>();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				roots.add(jar.toURI().toURL());
			}
		}
		Server server = new Server(roots, args.length == 0 ? new String[] {"WorldGuard", "PreciousStones"} : args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.line(line)) {
		}
		server.stop();
	}

	/**
	 * For tests: a server on the plugins whose plugin.yml is on the class path, with the named
	 * stand-ins; the script's lines are typed at its console, then it stops. Returns what was
	 * printed.
	 */
	public static String run(List<String> standIns, String script) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			List<URL> roots = new ArrayList<>();
			for (URL pluginYml : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
				roots.add(new URL(pluginYml.toString().replace("plugin.yml", "")));
			}
			Server server = new Server(roots, standIns.toArray(new String[0]));
			for (String line : script.split("\n")) {
				server.line(line);
			}
			server.stop();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	public static String run(String script) throws Exception {
		return run(List.of("WorldGuard", "PreciousStones"), script);
	}
}
