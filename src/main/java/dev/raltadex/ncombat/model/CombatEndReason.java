package dev.raltadex.ncombat.model;

/**
 * Why a combat session ended, as carried by CombatEndEvent.
 */
public enum CombatEndReason {
    EXPIRED,
    DEATH,
    LOGOUT,
    PLUGIN_DISABLE
}
