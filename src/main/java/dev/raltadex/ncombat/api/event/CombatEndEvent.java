/*
 * Bukkit event that CombatService fires when a player's combat session is removed, carrying the
 * player's id and why it ended, such as expiry, death, logout or plugin disable. Bukkit needs the
 * static getHandlerList alongside getHandlers to register listeners.
 */
package dev.raltadex.ncombat.api.event;

import dev.raltadex.ncombat.model.CombatEndReason;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class CombatEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID playerId;
    private final CombatEndReason reason;

    public CombatEndEvent(UUID playerId, CombatEndReason reason) {
        this.playerId = playerId;
        this.reason = reason;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public CombatEndReason getReason() {
        return reason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
