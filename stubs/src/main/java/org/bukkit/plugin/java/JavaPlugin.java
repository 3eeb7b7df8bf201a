package org.bukkit.plugin.java;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's JavaPlugin. A plugin is loaded from a jar or folder that holds its
 * plugin.yml, in a class loader of its own; getConfig() is the config.yml shipped beside it.
 */
public class JavaPlugin {

	private Map<String, Object> description = new HashMap<>();
	private URLClassLoader loader;
	private FileConfiguration config;

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(readYaml(loader.findResource("config.yml")));
		}
		return config;
	}

	/**
	 * plugin.yml's keys.
	 */
	public Map<String, Object> getDescription() {
		return description;
	}

	/**
	 * The plugin's own classes are looked up first, so that each server gets new ones, as a new
	 * process would, even when they are on the server's class path too.
	 */
	public static JavaPlugin load(URL root) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {root}, JavaPlugin.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description = readYaml(loader.findResource("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.description = description;
		plugin.loader = loader;
		return plugin;
	}

	private static Map<String, Object> readYaml(URL url) {
		if (url == null) {
			return new HashMap<>();
		}
		try (InputStream in = url.openStream()) {
			Map<String, Object> values = new Yaml().load(in);
			return values == null ? new HashMap<>() : values;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + url, e);
		}
	}
}
