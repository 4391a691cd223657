/*
 * Policy chosen when the configured punishment type is NONE: it neither punishes nor broadcasts
 * anything.
 */
package dev.raltadex.ncombat.policy;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class NoneLogoutPunishmentPolicy implements LogoutPunishmentPolicy {

    @Override
    public void apply(Player player, UUID opponentId, boolean exploitLogout) {
        // Intentionally no-op.
    }
}
