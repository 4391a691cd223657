package dev.raltadex.ncombat.model;

import java.util.UUID;

/**
 * One player's combat tag. refresh changes it in place, so the stored object stays the same.
 */
public final class CombatSession {

    private final UUID playerId;
    private UUID opponentId;
    private long expireAtMillis;

    public CombatSession(UUID playerId, UUID opponentId, long expireAtMillis) {
        this.playerId = playerId;
        this.opponentId = opponentId;
        this.expireAtMillis = expireAtMillis;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public UUID getOpponentId() {
        return opponentId;
    }

    /**
     * The session counts as expired from the expiry millisecond itself.
     */
    public boolean isExpired(long nowMillis) {
        return nowMillis >= expireAtMillis;
    }

    /**
     * Rounds up and never goes below 0. Example: 14_001 ms left gives 15.
     */
    public long remainingSeconds(long nowMillis) {
        return Math.max(0L, (expireAtMillis - nowMillis + 999L) / 1000L);
    }

    public void refresh(UUID opponentId, long expireAtMillis) {
        this.opponentId = opponentId;
        this.expireAtMillis = expireAtMillis;
    }
}
