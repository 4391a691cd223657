package dev.raltadex.ncombat.model;

/**
 * What started a combat session, as carried by CombatStartEvent.
 */
public enum CombatTagCause {
    PVP
}
