/*
 * Builds the logout punishment policy from the configured punishment type. COMMAND runs the
 * configured logout commands, NONE does nothing, and any other value, including null, falls back
 * to the kill policy.
 */
package dev.raltadex.ncombat.policy;

import dev.raltadex.ncombat.model.PunishmentType;
import dev.raltadex.ncombat.model.SettingsConfig;
import dev.raltadex.ncombat.util.MessageService;

public final class PunishmentPolicyFactory {

    private PunishmentPolicyFactory() {}

    public static LogoutPunishmentPolicy create(SettingsConfig settings, MessageService messageService) {
        PunishmentType type = settings.punishments().logoutType();
        if (type == PunishmentType.COMMAND) {
            return new CommandLogoutPunishmentPolicy(settings.punishments().logoutCommands(), messageService);
        }
        if (type == PunishmentType.NONE) {
            return new NoneLogoutPunishmentPolicy();
        }
        return new KillLogoutPunishmentPolicy(messageService);
    }
}
