/*
 * Runs asynchronously for one player. It records the player's diamond, gold and iron ore counts,
 * sleeps for the configured number of seconds, then reads the counts again. The differences are
 * what the player mined during the window, as incremented by MainMonitor on the record DataCenter
 * returns for that name. If any difference reaches its threshold, the player is added to
 * SuspectsList and admins get the filled monitorEndingMessage. In every case the monitor then
 * removes itself from MonitorCenter and cancels its task. Because run and stop both call cancel,
 * setTask must be called before either of them.
 */
package com.gmail.sorin9812.playerMonitor;

import com.gmail.sorin9812.InfoAnalysis.AdminsList;
import com.gmail.sorin9812.InfoAnalysis.SuspectsList;
import com.gmail.sorin9812.monitoringConfiguration.ResourceBundles;
import com.gmail.sorin9812.playerData.DataCenter;
import com.gmail.sorin9812.playerData.PlayerData;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PlayerMiningMonitor implements Runnable {
    /**
     * Fetched from DataCenter by player name when the monitor is built. run reads its counts
     * twice.
     */
    public PlayerData playerData; // public for instant access/retrieve
    private Player player;
    private BukkitTask task;
    private DataCenter dataCenter;

    // VARIABLES
    private static int diamondOre_SuspectingDifference = Integer.parseInt(ResourceBundles.getResourceBundle().variables. getString("diamondOre_SuspectingDifference"));
    /**
     * The thresholds and window length are static, so they are parsed once when the class loads
     * and shared by every monitor.
     */
    private static int goldOre_SuspectingDifference = Integer.parseInt(ResourceBundles.getResourceBundle().variables. getString("goldOre_SuspectingDifference"));
    private static int ironOre_SuspectingDifference = Integer.parseInt(ResourceBundles.getResourceBundle().variables. getString("ironOre_SuspectingDifference"));
    /**
     * Given in seconds and multiplied by 1000 for sleep, so 30 becomes a 30000 ms window.
     */
    private static int Check_if_suspect_after_X_seconds = Integer.parseInt(ResourceBundles.getResourceBundle().variables. getString("Check_if_suspect_after_X_seconds"));

    PlayerMiningMonitor(Player c_player) {
        player = c_player;

        dataCenter = DataCenter.getDataCenter(); // get the dataCenter variable
        playerData = dataCenter.getPlayerData(player.getName());

    }

    public void setTask(BukkitTask monitoringTask) {
        task = monitoringTask;
    }

    @Override
    public void run() {
        // This starting snapshot is taken when the task begins, not when the monitor is
        // constructed.
        int starting_diamond_ore = playerData.getDiamondOre();
        int starting_gold_ore = playerData.getGoldOre();
        int starting_iron_ore = playerData.getIronOre();

        // If the sleep is interrupted, the stack trace is printed and the check runs right away
        // over the shorter window.
        try {
            Thread.sleep( Check_if_suspect_after_X_seconds * 1000); //Delay of X seconds
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        int end_diamond_ore = playerData.getDiamondOre();
        int end_gold_ore = playerData.getGoldOre();
        int end_iron_ore = playerData.getIronOre();


        // For example, a start of 2 diamonds and an end of 7 gives 5 mined.
        int minedDiamondOre = end_diamond_ore - starting_diamond_ore;
        int minedGoldOre    = end_gold_ore    - starting_gold_ore;
        int minedIronOre    = end_iron_ore    - starting_iron_ore;




        // A single ore type reaching its threshold is enough, and the comparison is inclusive. A
        // threshold of 5 with exactly 5 mined marks the player.
        if (
            diamondOre_SuspectingDifference <= minedDiamondOre  ||
            goldOre_SuspectingDifference    <= minedGoldOre     ||
            ironOre_SuspectingDifference    <= minedIronOre
        ) {
            String playerSuspect = playerData.player.getName();
            SuspectsList.getSuspectsList().add(playerSuspect);

            String monitoringEnd = ResourceBundles.getResourceBundle().messages.getString("monitorEndingMessage");
            // Fills in the window length, the player name and the three mined counts.
            String finalMessage =
                    monitoringEnd
                            .replace("%THREAD_SLEEP_DURATION%", Integer.toString(Check_if_suspect_after_X_seconds))
                            .replace("%SUSPECT_PLAYER%", playerSuspect)
                            .replace("%DIAMOND_ORE_MINED%", Integer.toString(minedDiamondOre))
                            .replace("%GOLD_ORE_MINED%", Integer.toString(minedGoldOre))
                            .replace("%IRON_ORE_MINED%", Integer.toString(minedIronOre));


            AdminsList.getAdminsList().alertAll(ChatColor.translateAlternateColorCodes('&', finalMessage));
        }

        // Removing the entry first lets the next qualifying ore break start a fresh monitor.
        MonitorCenter.getMonitorCenter().removeMonitor(player);
        task.cancel();

    }

    /**
     * Called by stopAllMonitors. It ends the monitor without running the suspect check.
     */
    public void stop() {
        MonitorCenter.getMonitorCenter().removeMonitor(player); // first we need to remove the player from the center
        task.cancel(); // and then stop the monitor

    }

}
