/*
 * Punishes a player who logged out in combat by running each configured command from the console
 * with the player's name filled in, then broadcasting the logout to the whole server. The
 * broadcast names the opponent when one is known, and its message key depends on whether the
 * logout was flagged as an exploit.
 */
package dev.raltadex.ncombat.policy;

import dev.raltadex.ncombat.util.MessageService;
import dev.raltadex.ncombat.util.TextUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class CommandLogoutPunishmentPolicy implements LogoutPunishmentPolicy {

    private final List<String> commands;
    private final MessageService messageService;

    public CommandLogoutPunishmentPolicy(List<String> commands, MessageService messageService) {
        this.commands = commands;
        this.messageService = messageService;
    }

    @Override
    public void apply(Player player, UUID opponentId, boolean exploitLogout) {
        // Commands only get the player placeholder; the opponent is resolved afterwards and used
        // only in the broadcast.
        Map<String, String> placeholders = Map.of("player", player.getName());
        for (String command : commands) {
            String parsed = TextUtil.applyPlaceholders(command, placeholders);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
        }
        String opponentName = "unknown";
        // Falls back to "unknown" when no opponent id is given or the server has no name recorded
        // for that id.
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
