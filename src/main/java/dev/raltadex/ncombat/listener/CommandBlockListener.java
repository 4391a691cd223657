/*
 * Cancels a command typed by a player who is in combat, unless they hold the bypass permission or
 * CombatService allows that command, and tells them how many seconds of combat are left.
 */
package dev.raltadex.ncombat.listener;

import dev.raltadex.ncombat.combat.CombatService;
import dev.raltadex.ncombat.util.MessageService;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class CommandBlockListener implements Listener {

    private final CombatService combatService;
    private final MessageService messageService;

    public CommandBlockListener(CombatService combatService, MessageService messageService) {
        this.combatService = combatService;
        this.messageService = messageService;
    }

    /**
     * Players out of combat, players with the bypass permission and allowed commands pass.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Combat is checked first, so for a player out of combat the permission and allow-list
        // checks never run.
        if (!combatService.isInCombat(player.getUniqueId())
                || player.hasPermission(combatService.getBypassPermission())
                || combatService.isAllowedCommand(event.getMessage())) {
            return;
        }
        // Cancelling at LOWEST, the earliest priority, means later listeners that ignore cancelled
        // events never see this command.
        event.setCancelled(true);
        player.sendMessage(messageService.prefixed("command-blocked",
                Map.of("seconds", String.valueOf(combatService.getRemainingSeconds(player.getUniqueId())))));
    }
}
