/*
 * Binds each player name to the capitalization first seen at login and refuses later logins whose
 * name matches it ignoring case but differs in case. onLoad reads message texts and the storage
 * path from config, while onEnable loads the stored names, sets up Staff and registers the login
 * listener. The pnr command offers a help list, removal, search, alert toggling and wiping the
 * store. Replies fill in their %...% placeholders first and then translate '&' color codes. Data
 * and Staff reach the plugin through a static handle set in onEnable, so they work only after
 * enabling.
 */
package com.gmail.sorin9812;

import java.util.HashMap;
import java.util.Iterator;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerNameRestricter extends JavaPlugin implements Listener {

	private Data data;
	private Staff staff;
	private String m_kickMessage;
	private String m_notEnoughArguments;
	private String m_onlyStaffCanUse;
	private String m_removedSuccesfully;
	private String m_notInList;
	private String m_zeroArguments;
	private String m_helpBar;
	private String m_firstLine;
	private String m_secondLine;
	private String m_thirdLine;
	private String m_fourthLine;
	private String m_bottomHelpBar;
	private String serializationPath;
	private String m_databaseLookupResult;
	/**
	 * Static handle used by Data and Staff; it stays null until onEnable runs.
	 */
	private static PlayerNameRestricter plugin;
	
	/**
	 * Bukkit calls this before onEnable, so serializationPath is ready when Data.load needs it.
	 */
	public void onLoad() {
		//load in the config here
		m_kickMessage = this.getConfig().getString("PLAYER_KICK_ALERT");
		m_notEnoughArguments = this.getConfig().getString("PLAYER_NOT_ENOUGH_ARGUMENTS");
		m_onlyStaffCanUse = this.getConfig().getString("ONLY_STAFF_CAN_USE");
		m_removedSuccesfully = this.getConfig().getString("PLAYER_REMOVED_SUCCESFULLY");
		m_notInList = this.getConfig().getString("PLAYER_NOT_IN_LIST");
		m_zeroArguments = this.getConfig().getString("ZERO_ARGUMENTS_MESSAGE");
		m_helpBar = this.getConfig().getString("HELP_TOP_BAR");
		m_firstLine = this.getConfig().getString("HELP_FIRST_LINE");
		m_secondLine = this.getConfig().getString("HELP_SECOND_LINE");
		m_thirdLine = this.getConfig().getString("HELP_THIRD_LINE");
		m_fourthLine = this.getConfig().getString("HELP_FOURTH_LINE");
		m_bottomHelpBar = this.getConfig().getString("HELP_BOTTOM_BAR");
		serializationPath = this.getConfig().getString("SERIALIZATION_PATH");
		m_databaseLookupResult = this.getConfig().getString("DATABASE_LOOKUP_RESULT");
	}
	
	public void onEnable() {
		// Must precede Staff.getInstance, whose constructor and filter read config through
		// getInstance(); assigned later, that call would return null.
		plugin = this;
		data = Data.load(serializationPath);
		staff = Staff.getInstance();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		m_kickMessage = null;
		data = null;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Refused permissions reuse the zero-argument text, so a sender without rights sees the
		// same reply as one who typed no arguments.
		if(label.equalsIgnoreCase("PNR")) 
		{
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
				return true;
			} else if (args.length > 0) 
			{
				if(args[0].equalsIgnoreCase("tutorial")) {
					if(sender.hasPermission("playernamerestricter.tutorial")) {
						showHelp(sender);
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					}
					return true;
				} else if(args[0].equalsIgnoreCase("remove")) {
					if(args.length != 2) {
						if(sender.hasPermission("playernamerestricter.remove")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_notEnoughArguments));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
						}
						// Returning false lets Bukkit also send the usage text from the plugin
						// description.
						return false;
					}
					String toRemove = args[1];
					if(sender.hasPermission("playernamerestricter.remove")) {
						Boolean success = data.removeName(toRemove);
						if(success) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_removedSuccesfully.replace("%REMOVED_PLAYER%", toRemove)));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_notInList.replace("%CHECKED_PLAYER%", toRemove)));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					}
					return true;
				} else if(args[0].equalsIgnoreCase("search")) {
					if(args.length == 1) {
						if(sender.hasPermission("playernamerestricter.search")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_notEnoughArguments));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
						}
						return true;
					}
					// Upper-cased because Data keys are stored upper-case; any arguments after the
					// second are ignored.
					String toSearch = args[1].toUpperCase();
					if(sender.hasPermission("playernamerestricter.search")) {
						displayMap(data.searchName(toSearch), sender);
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("alerts")) {
					if(sender instanceof Player && sender.hasPermission("playernamerestricter.alerts")) {
						staff.toggle((Player) sender);
					}
					// Sent whether or not the toggle happened; the added or removed confirmation
					// itself comes from Staff.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					return true;
				} else if (args[0].equalsIgnoreCase("cleardatabase")) {
					System.out.println("CHECK");
					// Console and other non-player senders get false, and nothing is cleared.
					if(!(sender instanceof Player)) {
						return false;
					}
					if(sender.hasPermission("playernamerestricter.cleardatabase"))
					{
						data.clearDatabase((Player) sender);
					} 
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					}
					return true;
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_zeroArguments));
			}
		}
		return false;
	}
	
	@EventHandler
	public void onJoinEvent(PlayerLoginEvent event) {
		// Example: with "Steve" stored, a login as "steve" passes checkEntry, getName gives
		// "Steve" and the names differ, so the login is refused with KICK_OTHER and staff are
		// alerted; a login as "Steve" passes without any write.
		Player player = event.getPlayer();
		String name = player.getName();
		Boolean isMapped = data.checkEntry(name);
		if(isMapped) { //checks for name changes
			String originalName = data.getName(name);
			if(!name.equals(originalName)) {
				event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
				event.setKickMessage(m_kickMessage.replace("%INVALID_PLAYER_NAME%", name).replace("%VALID_PLAYER_NAME%", originalName));
				staff.alertStaff(player, originalName);
				return;
			}
		} else {
			// A first login stores the name and saves the whole map to disk straight away.
			data.putName(name);
		}
		//Check if player is mapped. if not, put player in map.
		//if mapped, check if the name of the player is the same. if it is, player can join. if it isnt,
		//the player cant join
	}
	
	void alertAll(String message) {
		// Sends the text as given, without '&' color translation.
		for(Player player : Bukkit.getOnlinePlayers()) {
			player.sendMessage(message);
		}
	}
  
	private void displayMap(HashMap<String, String> map, CommandSender sender) {
		// Keys appear with their "#" prefix, and an empty result sends nothing.
		Iterator<String> keyIterator = map.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_databaseLookupResult.replace("%KEY%", key).replace("%VALUE%", map.get(key))));
		}
	}
  
    void showHelp(CommandSender sender) {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_helpBar));
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_firstLine));
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_secondLine));
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_thirdLine));
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_fourthLine));
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m_bottomHelpBar));
    }
    
    String getSerializationPath() {
        // Read once in onLoad; Data.clearDatabase deletes the file at this path.
        return serializationPath;
    }
  
    static PlayerNameRestricter getInstance() {
      return plugin;
    }
}
