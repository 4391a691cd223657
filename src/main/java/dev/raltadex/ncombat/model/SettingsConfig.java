package dev.raltadex.ncombat.model;

import java.util.List;

/**
 * Every setting in config.yml apart from the messages. ConfigManager builds a new one on each
 * reload.
 */
public record SettingsConfig(
        Durations durations,
        CommandFilter commandFilter,
        Visuals visuals,
        Punishments punishments,
        Integrations integrations
) {

    public record Durations(int combatSeconds) {}

    public record CommandFilter(List<String> allowedCommands, String bypassPermission) {}

    public record Visuals(
            boolean bossBarEnabled,
            String bossBarTitle,
            String bossBarColor,
            String bossBarOverlay,
            boolean actionBarEnabled,
            String actionBarFormat
    ) {}

    /**
     * logoutType is null when the configured name matches no PunishmentType.
     */
    public record Punishments(PunishmentType logoutType, List<String> logoutCommands, boolean punishExploitLogout) {}

    public record Integrations(boolean ignoreCreative, boolean ignoreSpectator, ExploitProtection exploitProtection) {}

    public record ExploitProtection(
            boolean enderPearlEnabled,
            int enderPearlWindowSeconds,
            boolean elytraEnabled,
            int elytraWindowSeconds
    ) {}
}
