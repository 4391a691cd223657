/*
 * Punishes a combat logout by showing a lightning effect at the player's location, zeroing their
 * health, and broadcasting a server-wide message naming player and opponent, with a separate key
 * for exploit logouts.
 */
package dev.raltadex.ncombat.policy;

import dev.raltadex.ncombat.util.MessageService;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class KillLogoutPunishmentPolicy implements LogoutPunishmentPolicy {

    private final MessageService messageService;

    public KillLogoutPunishmentPolicy(MessageService messageService) {
        this.messageService = messageService;
    }

    @Override
    public void apply(Player player, UUID opponentId, boolean exploitLogout) {
        // strikeLightningEffect only shows the visual and deals no damage; the kill itself comes
        // from setting health to zero below, which is skipped when the player is already dead.
        player.getWorld().strikeLightningEffect(player.getLocation());
        if (!player.isDead()) {
            player.setHealth(0.0D);
        }
        String opponentName = "unknown";
        if (opponentId != null) {
            OfflinePlayer opponent = Bukkit.getOfflinePlayer(opponentId);
            if (opponent.getName() != null) {
                opponentName = opponent.getName();
            }
        }
        String key = exploitLogout ? "exploit-logout-broadcast" : "logout-broadcast";
        Bukkit.broadcastMessage(messageService.prefixed(
                key,
                Map.of("player", player.getName(), "opponent", opponentName)
        ));
    }
}
