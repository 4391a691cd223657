/*
 * Bukkit event fired when a player gets a fresh combat session, not when a live one is refreshed.
 * It carries the tagged player, the opponent, the cause and the configured combat length in
 * seconds at tagging time, all fixed at construction. Bukkit uses the static getHandlerList to
 * register listeners for this event type.
 */
package dev.raltadex.ncombat.api.event;

import dev.raltadex.ncombat.model.CombatTagCause;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class CombatStartEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID playerId;
    private final UUID opponentId;
    private final CombatTagCause cause;
    private final int durationSeconds;

    public CombatStartEvent(UUID playerId, UUID opponentId, CombatTagCause cause, int durationSeconds) {
        this.playerId = playerId;
        this.opponentId = opponentId;
        this.cause = cause;
        this.durationSeconds = durationSeconds;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public UUID getOpponentId() {
        return opponentId;
    }

    public CombatTagCause getCause() {
        return cause;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
