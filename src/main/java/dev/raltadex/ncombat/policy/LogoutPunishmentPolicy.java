/*
 * Contract for logout punishments; implementations accept a null opponent id and an exploit flag.
 */
package dev.raltadex.ncombat.policy;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface LogoutPunishmentPolicy {

    void apply(Player player, UUID opponentId, boolean exploitLogout);
}
