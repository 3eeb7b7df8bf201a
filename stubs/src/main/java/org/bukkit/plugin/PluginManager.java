package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's PluginManager: the plugins by name, the commands their plugin.yml declares,
 * and the event handlers they register. An event goes to each handler whose parameter takes it.
 */
public class PluginManager {

	private record Handler(Listener listener, Method method) {}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public void add(String name, JavaPlugin plugin) {
		plugins.put(name, plugin);
		if (plugin.getDescription().get("commands") instanceof Map<?, ?> declared) {
			declared.forEach((label, info) -> commands.put(label.toString().toLowerCase(),
					new Command(plugin, String.valueOf(((Map<?, ?>) info).get("usage")))));
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Command getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	/**
	 * Calls the action on every plugin by name, in load order; a plugin that throws is reported
	 * and the others still run.
	 */
	public void forEach(String what, Consumer<JavaPlugin> action) {
		plugins.forEach((name, plugin) -> {
			try {
				action.accept(plugin);
				System.out.println(what + " " + name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
