package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

// Stand-in for a Bukkit player: one login of a name. What it is sent is printed as "[NAME] message".
public class Player implements CommandSender {

	private final String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Server.print(name, message);
	}

	public void sendRawMessage(String message) {
		Server.print(name, message);
	}

	public boolean hasPermission(String permission) {
		return Bukkit.getServer().hasPermission(name, permission);
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(name);
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	public boolean isBanned() {
		return false;
	}
}
