package dev.raltadex.ncombat.model;

/**
 * The configured action for a combat logout. PunishmentPolicyFactory picks the policy for it.
 */
public enum PunishmentType {
    KILL,
    COMMAND,
    NONE
}
