/*
 * Holds the three per-player maps that CombatService shares: live sessions, last ender pearl use
 * and last elytra use, with timestamps in epoch milliseconds. The getters return the live maps, so
 * callers change state directly through them.
 */
package dev.raltadex.ncombat.combat;

import dev.raltadex.ncombat.model.CombatSession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state container for combat sessions and transient trackers.
 */
public final class CombatStateStore {

    private final Map<UUID, CombatSession> sessions = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastEnderPearlUse = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastElytraUse = new ConcurrentHashMap<>();

    public Map<UUID, CombatSession> sessions() {
        return sessions;
    }

    public Map<UUID, Long> lastEnderPearlUse() {
        return lastEnderPearlUse;
    }

    public Map<UUID, Long> lastElytraUse() {
        return lastElytraUse;
    }
}
