/*
 * Passes each player join and quit on to CombatService, which decides what they mean for a combat
 * tag; the listener keeps no state of its own.
 */
package dev.raltadex.ncombat.listener;

import dev.raltadex.ncombat.combat.CombatService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerConnectionListener implements Listener {

    private final CombatService combatService;

    public PlayerConnectionListener(CombatService combatService) {
        this.combatService = combatService;
    }

    /**
     * No priority is given, so both handlers run at NORMAL.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        combatService.handleJoin(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        combatService.handleQuit(event.getPlayer());
    }
}
