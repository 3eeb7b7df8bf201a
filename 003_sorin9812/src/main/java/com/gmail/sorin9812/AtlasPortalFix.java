/*
 * Cancels a player's portal travel when the destination lies inside any WorldGuard region, or
 * where PreciousStones denies that player placing or breaking, and sends the configured notice
 * with '&' color codes translated. Two independent handlers receive the same PlayerPortalEvent.
 * Each looks up its protection plugin on first use and stores it in a field. The message is read
 * in onLoad, before any event can arrive.
 */
package com.gmail.sorin9812;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import net.md_5.bungee.api.ChatColor;
import net.sacredlabyrinth.Phaed.PreciousStones.PreciousStones;
import net.sacredlabyrinth.Phaed.PreciousStones.api.IApi;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AtlasPortalFix extends JavaPlugin implements Listener {
    IApi preciousStones;
    WorldGuardPlugin worldGuard;

    String m_NotificationMSG;

    public void onLoad()
    {

        // Read only once, so later config edits are not seen by either handler.
        m_NotificationMSG = this.getConfig().getString("NOTIFICATION_MESSAGE");
    }

    public void onEnable() {
        // Registering this instance lets both @EventHandler methods receive every portal event.
        Bukkit.getServer().getPluginManager().registerEvents(this,this);

    }

    @EventHandler
    public void onPortalCreateWorldGuard(PlayerPortalEvent e) {

        try
        {
            if (worldGuard == null)
            {
                worldGuard = (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
            }
            else
            {
                if(worldGuard == null)
                    return;
            }

        }
        catch (Exception ex)
        {
            // If the lookup throws, the event is left as it is and travel proceeds.
            return;
        }

        if(worldGuard != null)
            System.out.println(" WORLD GUARD HOOKED ");

        // WorldGuard is not installed
        if(worldGuard == null)
            return;

        Player clicker = e.getPlayer();
        Location loc = e.getTo();

        ApplicableRegionSet set = worldGuard.getRegionManager(loc.getWorld()).getApplicableRegions(loc);

            // Any region blocks travel, whatever its flags or owners; an empty set lets the player
            // through.
            if (set.size() != 0) // Player is creating a portal on a region
            {
                e.setCancelled(true);
                clicker.sendRawMessage(ChatColor.translateAlternateColorCodes('&', m_NotificationMSG));

            }
        }

    @EventHandler
    public void onPortalCreatePreciousStones(PlayerPortalEvent e)
    {

        try
        {
            // Cached after the first successful call; if the call throws, the event stays
            // uncancelled.
            if(preciousStones == null)
                preciousStones = PreciousStones.API();
        }
        catch (Exception ex)
        {
            return;
        }

        Player clicker = e.getPlayer();
        Location loc = e.getTo();

        Boolean bPlace = preciousStones.canPlace(clicker,loc);
        Boolean bBreak = preciousStones.canBreak(clicker,loc);

        // Travel is allowed only when both permissions hold; failing either one cancels it.
        if(!bPlace || !bBreak)
        {
            e.setCancelled(true);
            clicker.sendRawMessage(ChatColor.translateAlternateColorCodes('&', m_NotificationMSG));
        }
    }
}
