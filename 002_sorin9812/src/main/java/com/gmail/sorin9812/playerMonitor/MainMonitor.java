/*
 * Watches block breaks: when a player breaks diamond, gold or iron ore at or below a configured
 * height, it makes sure that player has a running monitor in MonitorCenter. It then adds one to
 * that ore's count in the record DataCenter returns for the player's name, which the monitor
 * compares over its time window. stop() shuts down the monitors, then DataCenter, then resets the
 * resource bundle. One shared instance is created on first request.
 */
package com.gmail.sorin9812.playerMonitor;

import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;
import com.gmail.sorin9812.playerData.DataCenter;
import com.gmail.sorin9812.playerData.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class MainMonitor implements Listener {
    /**
     * Parsed once, when the instance is built. A non-integer value throws NumberFormatException at
     * that point.
     */
    private int monitored_Height = Integer.parseInt(ResourceBundles.getResourceBundle().variables.getString("monitored_Height"));
    private MonitorCenter monitorCenter = MonitorCenter.getMonitorCenter();
    private static MainMonitor mainMonitor;

    private DataCenter dataCenter = DataCenter.getDataCenter();


    private MainMonitor() {}

    @EventHandler
    public void onMineEvent(BlockBreakEvent mineEvent) {
        Material blockMined = mineEvent.getBlock().getType();

        // The height test is inclusive. With a height of 16, ore at Y=16 counts and ore at Y=17 is
        // ignored.
        if (
                (
                    blockMined == Material.DIAMOND_ORE  ||
                    blockMined == Material.GOLD_ORE     ||
                    blockMined == Material.IRON_ORE
                ) &&
                mineEvent.getBlock().getLocation().getY() <= monitored_Height
        ) {

            Player monitoredPlayer = mineEvent.getPlayer(); // if this is a player -> continue
            if (monitoredPlayer != null) {

                // A new monitor starts only if none is running. A burst of ore breaks therefore
                // falls into one window instead of restarting it.
                if (!monitorCenter.isMonitored(monitoredPlayer)) {
                    monitorCenter.monitorPlayer(monitoredPlayer);
                }

                PlayerData playerData = dataCenter.getPlayerData(monitoredPlayer.getName());
                // Only the three ore types can reach this point, so the switch needs no default
                // branch.
                switch (mineEvent.getBlock().getType()) {
                    case DIAMOND_ORE -> playerData.incrementDiamondOre();
                    case GOLD_ORE -> playerData.incrementGoldOre();
                    case IRON_ORE -> playerData.incrementIronOre();
                }
            }
        }


    }

    public void stop() {
        monitorCenter.stopAllMonitors();
        dataCenter.stop();
        ResourceBundles.getResourceBundle().reset();
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static MainMonitor getMainMonitor() {
        if (mainMonitor == null)
            mainMonitor = new MainMonitor();
        return mainMonitor;
    }

    /**
     * Static shortcut to the MonitorCenter singleton, the same instance held in the monitorCenter
     * field.
     */
    public static MonitorCenter getMonitorCenter() {
        return MonitorCenter.getMonitorCenter();
    }
}
