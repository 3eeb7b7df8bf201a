/*
 * Keeps at most one PlayerMiningMonitor per player name in a concurrent map. monitorPlayer builds
 * a monitor, runs it as an asynchronous Bukkit task, and hands the monitor its task. It then
 * registers the monitor and alerts admins with a message built from the monitorStartingMessage
 * template. Monitors remove themselves through removeMonitor when their window ends or when
 * stopped, so the map holds only active windows. viewMonitoredPlayers lists the current names, and
 * stopAllMonitors stops every monitor at shutdown. The singleton is created lazily, and its two
 * message strings are read once when it is constructed.
 */
package com.gmail.sorin9812.playerMonitor;

import com.gmail.sorin9812.InfoAnalysis.AdminsList;
import com.gmail.sorin9812.InfoAnalysis.SuspectsList;
import com.gmail.sorin9812.XRayDetector;
import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class MonitorCenter {
    private ConcurrentHashMap<String, PlayerMiningMonitor> playerMonitorCenter;
    private AdminsList adminsList;
    private SuspectsList suspectsList;
    private BukkitScheduler bukkitScheduler;

    /**
     * Heading text and colour prefix for viewMonitoredPlayers, read once from the messages bundle.
     */
    private String allMonitoredPlayers = ResourceBundles.getResourceBundle().messages.getString("allMonitoredPlayersMessage");
    private String allMonitoredPlayersColor = ResourceBundles.getResourceBundle().messages.getString("allMonitoredPlayersColor");

    private static MonitorCenter monitoringCenter;

    private MonitorCenter() {
        adminsList = AdminsList.getAdminsList();
        suspectsList = SuspectsList.getSuspectsList();
        playerMonitorCenter = new ConcurrentHashMap<>();
        bukkitScheduler = Bukkit.getScheduler();
    }


    /**
     * Keyed by name. Removing a name that is not present changes nothing.
     */
    public synchronized void removeMonitor(Player player) {
        playerMonitorCenter.remove(player.getName());
    }

    public Boolean isMonitored(Player player) {
        return playerMonitorCenter.containsKey(player.getName());
    }

    /**
     * Sends the heading first, then a single line made of the colour prefix followed by each name
     * and ", ". With names A and B the line is the prefix plus "A, B, ". With no monitors, only
     * the prefix is sent.
     */
    public void viewMonitoredPlayers(CommandSender sender) {
        Iterator<String> playerNameIterator = playerMonitorCenter.keySet().iterator();
        StringBuilder allMonitors = new StringBuilder();

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', allMonitoredPlayers));
        allMonitors.append(allMonitoredPlayersColor);

        while (playerNameIterator.hasNext()) {
            allMonitors.append(playerNameIterator.next()).append(", ");
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', allMonitors.toString()));
    }


    public void monitorPlayer(Player player) {
        // Already-monitored and banned players are skipped, so calling this again for the same
        // player does nothing.
        if (!isMonitored(player) && !player.isBanned()) { // overall error checking

            PlayerMiningMonitor playerMiningMonitor = new PlayerMiningMonitor(player); // instantiate monitor object
            BukkitTask monitoringTask = bukkitScheduler.runTaskAsynchronously(XRayDetector.getPluginRef(), playerMiningMonitor); // start monitoring
            playerMiningMonitor.setTask(monitoringTask); // set the task so it can be stopped
            // Keyed by player name, the same key that isMonitored, removeMonitor and
            // getPlayerMonitor use.
            playerMonitorCenter.put(player.getName(), playerMiningMonitor); // add the monitored player and the monitor task to a list

            String monitorStartingMessage = ResourceBundles.getResourceBundle().messages.getString("monitorStartingMessage"); // get message and replace variables
            String changedPlayer = monitorStartingMessage.replace("%SUSPECT_PLAYER%", player.getName());
            // %IS_SUSPECT% becomes "true" when an earlier window already put this player on the
            // suspects list.
            String changedBooleanValue = changedPlayer.replace("%IS_SUSPECT%", Boolean.toString(suspectsList.isSuspect(player.getName())));
            String finalMessage = ChatColor.translateAlternateColorCodes('&', changedBooleanValue);

            adminsList.alertAll(finalMessage); // alert all the admins (staff) that there is a suspicious activity
        }
    }

    /**
     * Returns the running monitor, or starts one first. The result can still be null when
     * monitorPlayer skips a banned player.
     */
    public synchronized PlayerMiningMonitor getPlayerMonitor(Player player) {
        PlayerMiningMonitor playerMonitor = playerMonitorCenter.get(player.getName());
        if (playerMonitor == null) {
            monitorPlayer(player);
            playerMonitor = playerMonitorCenter.get(player.getName());
        }
        return playerMonitor;
    }


    public void stopAllMonitors() {
        System.out.println("[XRayDetector] Stopping all monitors");
        // iterate over a copy, since stopping a monitor removes it from the map
        Iterator<String> monitorIterator = new ArrayList<>(playerMonitorCenter.keySet()).iterator();
        while (monitorIterator.hasNext()) {
            // A monitor can finish on its own between the key snapshot and this lookup, which
            // leaves null here. That is why there is a null check.
            PlayerMiningMonitor monitor = playerMonitorCenter.get(monitorIterator.next());
            if (monitor != null) {
                monitor.stop();
            }
        }
        System.out.println("[XRayDetector] All monitors stopped successfully");
    }

    /**
     * Built on first use. Every later call returns the same instance.
     */
    public static MonitorCenter getMonitorCenter() {
        if (monitoringCenter == null) {
            monitoringCenter = new MonitorCenter();
        }
        return monitoringCenter;
    }
}
