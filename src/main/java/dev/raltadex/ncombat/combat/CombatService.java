/*
 * Runs each player's combat tag from start to end. PvP hits create or refresh a session in the
 * shared CombatStateStore. The repeating tick ends expired sessions and redraws boss and action
 * bars through CombatVisualService, while quit, death and shutdown remove sessions early. Every
 * removal goes through endCombat, which clears visuals and fires CombatEndEvent once; new sessions
 * fire CombatStartEvent. Settings and the punishment policy can be swapped by reload, so each
 * method reads them at call time.
 */
package dev.raltadex.ncombat.combat;

import dev.raltadex.ncombat.api.event.CombatEndEvent;
import dev.raltadex.ncombat.api.event.CombatStartEvent;
import dev.raltadex.ncombat.model.CombatEndReason;
import dev.raltadex.ncombat.model.CombatSession;
import dev.raltadex.ncombat.model.CombatTagCause;
import dev.raltadex.ncombat.model.SettingsConfig;
import dev.raltadex.ncombat.policy.LogoutPunishmentPolicy;
import dev.raltadex.ncombat.util.CommandMatcher;
import dev.raltadex.ncombat.util.MessageService;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Orchestrates the life cycle of combat sessions.
 */
public final class CombatService {

    private final CombatStateStore stateStore;
    private final CombatVisualService visualService;
    private final MessageService messageService;
    private final CommandMatcher commandMatcher;
    /**
     * Replaced by reload, so methods read these at call time instead of caching values.
     */
    private SettingsConfig settings;
    private LogoutPunishmentPolicy logoutPunishmentPolicy;

    public CombatService(
            SettingsConfig settings,
            MessageService messageService,
            CombatStateStore stateStore,
            CombatVisualService visualService,
            LogoutPunishmentPolicy logoutPunishmentPolicy,
            CommandMatcher commandMatcher
    ) {
        this.settings = settings;
        this.messageService = messageService;
        this.stateStore = stateStore;
        this.visualService = visualService;
        this.logoutPunishmentPolicy = logoutPunishmentPolicy;
        this.commandMatcher = commandMatcher;
    }

    public void reload(SettingsConfig settings, LogoutPunishmentPolicy logoutPunishmentPolicy) {
        this.settings = settings;
        this.logoutPunishmentPolicy = logoutPunishmentPolicy;
        // The matcher and visual service are updated in place because the same instances were
        // passed in at construction.
        commandMatcher.reload(settings.commandFilter().allowedCommands());
        visualService.reload(settings.visuals());
    }

    public void tagFromPvp(Player attacker, Player victim) {
        // If either side is ignored, neither player is tagged.
        if (shouldIgnore(attacker) || shouldIgnore(victim)) {
            return;
        }
        // One timestamp for both players, so their sessions expire at the same instant.
        long now = System.currentTimeMillis();
        boolean attackerStarted = tag(attacker.getUniqueId(), victim.getUniqueId(), CombatTagCause.PVP, now);
        boolean victimStarted = tag(victim.getUniqueId(), attacker.getUniqueId(), CombatTagCause.PVP, now);
        // The start message goes only to a player whose session is new; a refreshed tag shows just
        // the updated bars below.
        if (attackerStarted) {
            attacker.sendActionBar(messageService.componentFromMessage("combat-start-actionbar",
                    Map.of("seconds", String.valueOf(settings.durations().combatSeconds()))));
        }
        if (victimStarted) {
            victim.sendActionBar(messageService.componentFromMessage("combat-start-actionbar",
                    Map.of("seconds", String.valueOf(settings.durations().combatSeconds()))));
        }
        updateVisual(attacker, now);
        updateVisual(victim, now);
    }

    public boolean isInCombat(UUID playerId) {
        CombatSession session = stateStore.sessions().get(playerId);
        // An expired session still in the map counts as out of combat; it is removed later by tick
        // or handleJoin.
        return session != null && !session.isExpired(System.currentTimeMillis());
    }

    public long getRemainingSeconds(UUID playerId) {
        CombatSession session = stateStore.sessions().get(playerId);
        if (session == null) {
            return 0L;
        }
        return session.remainingSeconds(System.currentTimeMillis());
    }

    public Optional<CombatSession> getSession(UUID playerId) {
        CombatSession session = stateStore.sessions().get(playerId);
        if (session != null && !session.isExpired(System.currentTimeMillis())) {
            return Optional.of(session);
        }
        return Optional.empty();
    }

    public boolean isAllowedCommand(String rawCommand) {
        return commandMatcher.isAllowed(rawCommand);
    }

    public String getBypassPermission() {
        return settings.commandFilter().bypassPermission();
    }

    public void recordEnderPearlUse(UUID playerId) {
        // These timestamps are read only by isExploitLogout when the player quits.
        stateStore.lastEnderPearlUse().put(playerId, System.currentTimeMillis());
    }

    public void recordElytraUse(UUID playerId) {
        stateStore.lastElytraUse().put(playerId, System.currentTimeMillis());
    }

    public void handleJoin(Player player) {
        long now = System.currentTimeMillis();
        CombatSession session = stateStore.sessions().get(player.getUniqueId());
        if (session == null) {
            return;
        }
        if (session.isExpired(now)) {
            // The two-argument remove drops the entry only if it is still this session.
            stateStore.sessions().remove(player.getUniqueId(), session);
            visualService.clear(player.getUniqueId(), player);
            return;
        }
        updateVisual(player, now);
        player.sendMessage(messageService.prefixed("combat-resumed",
                Map.of("seconds", String.valueOf(session.remainingSeconds(now)))));
    }

    public void handleQuit(Player player) {
        long now = System.currentTimeMillis();
        boolean inCombat = isInCombat(player.getUniqueId());
        // Exploit logouts are checked only when the punishment setting is on.
        boolean exploitLogout = settings.punishments().punishExploitLogout() && isExploitLogout(player.getUniqueId(), now);
        // The opponent is read before clearCombatLink removes the session, since getSession would
        // return empty afterwards.
        UUID opponentId = getSession(player.getUniqueId())
                .map(CombatSession::getOpponentId)
                .orElse(null);

        // A live combat logout is punished with the opponent and false; an exploit logout outside
        // combat is punished with no opponent and true.
        if (inCombat) {
            clearCombatLink(player.getUniqueId(), opponentId);
            logoutPunishmentPolicy.apply(player, opponentId, false);
        } else if (exploitLogout) {
            logoutPunishmentPolicy.apply(player, null, true);
        }

        // Trackers are dropped on quit so old pearl or elytra use cannot mark a later logout as an
        // exploit.
        stateStore.lastEnderPearlUse().remove(player.getUniqueId());
        stateStore.lastElytraUse().remove(player.getUniqueId());
        visualService.clear(player.getUniqueId(), player);
    }

    public void handleDeath(Player player) {
        endCombat(player.getUniqueId(), CombatEndReason.DEATH, true);
    }

    public void tick() {
        long now = System.currentTimeMillis();
        // Iterates a copy because endCombat removes entries from the map during the loop.
        for (CombatSession session : new ArrayList<>(stateStore.sessions().values())) {
            if (session.isExpired(now)) {
                endCombat(session.getPlayerId(), CombatEndReason.EXPIRED, true);
                continue;
            }
            Player player = Bukkit.getPlayer(session.getPlayerId());
            if (player != null && player.isOnline()) {
                updateVisual(player, now);
            }
        }
    }

    public void shutdown() {
        for (Map.Entry<UUID, CombatSession> entry : new ArrayList<>(stateStore.sessions().entrySet())) {
            UUID playerId = entry.getKey();
            Player player = Bukkit.getPlayer(playerId);
            if (player != null && player.isOnline()) {
                visualService.clear(playerId, player);
            }
            // Each session is ended with PLUGIN_DISABLE and fires its CombatEndEvent before the
            // trackers are emptied.
            endCombat(playerId, CombatEndReason.PLUGIN_DISABLE, true);
        }
        visualService.clearAll();
        stateStore.lastElytraUse().clear();
        stateStore.lastEnderPearlUse().clear();
    }

    private void updateVisual(Player player, long now) {
        CombatSession session = stateStore.sessions().get(player.getUniqueId());
        if (session == null || session.isExpired(now)) {
            return;
        }
        visualService.update(player, session.remainingSeconds(now), settings.durations().combatSeconds());
    }

    private boolean tag(UUID playerId, UUID opponentId, CombatTagCause cause, long now) {
        // Example: with combatSeconds 15 and now 1,000,000 ms the session expires at 1,015,000 ms;
        // the 1000L keeps the product in long arithmetic.
        long newExpireAt = now + settings.durations().combatSeconds() * 1000L;
        CombatSession current = stateStore.sessions().get(playerId);
        // A live session is extended and pointed at the latest opponent, with no new start event.
        if (current != null && !current.isExpired(now)) {
            current.refresh(opponentId, newExpireAt);
            return false;
        }

        CombatSession session = new CombatSession(playerId, opponentId, newExpireAt);
        // Overwrites any expired session still stored for this player.
        stateStore.sessions().put(playerId, session);
        Bukkit.getPluginManager().callEvent(new CombatStartEvent(playerId, opponentId, cause, settings.durations().combatSeconds()));
        return true;
    }

    private void endCombat(UUID playerId, CombatEndReason reason, boolean fireEvent) {
        // Removing first makes a second end call for the same player a no-op, so the end event
        // fires at most once per session.
        CombatSession session = stateStore.sessions().remove(playerId);
        if (session == null) {
            return;
        }

        Player player = Bukkit.getPlayer(playerId);
        if (player != null && player.isOnline()) {
            visualService.clear(playerId, player);
            // Only expiry sends the end message here; when the opponent logs out, clearCombatLink
            // sends it instead.
            if (reason == CombatEndReason.EXPIRED) {
                player.sendActionBar(messageService.componentFromMessage("combat-end-actionbar", Map.of()));
            }
        }

        if (fireEvent) {
            Bukkit.getPluginManager().callEvent(new CombatEndEvent(playerId, reason));
        }
    }

    private boolean isExploitLogout(UUID playerId, long nowMillis) {
        SettingsConfig.ExploitProtection protection = settings.integrations().exploitProtection();
        if (protection.enderPearlEnabled()) {
            Long pearlUse = stateStore.lastEnderPearlUse().get(playerId);
            // Example: with a 10-second window, a pearl thrown at 50,000 ms and a quit at 59,000
            // ms gives 9,000 <= 10,000, so the quit counts as an exploit.
            if (pearlUse != null && nowMillis - pearlUse <= protection.enderPearlWindowSeconds() * 1000L) {
                return true;
            }
        }
        if (protection.elytraEnabled()) {
            Long elytraUse = stateStore.lastElytraUse().get(playerId);
            if (elytraUse != null && nowMillis - elytraUse <= protection.elytraWindowSeconds() * 1000L) {
                return true;
            }
        }
        return false;
    }

    private void clearCombatLink(UUID playerId, UUID opponentId) {
        endCombat(playerId, CombatEndReason.LOGOUT, true);
        if (opponentId == null) {
            return;
        }
        CombatSession opponentSession = stateStore.sessions().get(opponentId);
        if (opponentSession == null) {
            return;
        }
        // The opponent's tag ends only if it still points back at the quitting player; if they
        // have since fought someone else, their session continues.
        if (playerId.equals(opponentSession.getOpponentId())) {
            endCombat(opponentId, CombatEndReason.LOGOUT, true);
            Player opponentPlayer = Bukkit.getPlayer(opponentId);
            if (opponentPlayer != null && opponentPlayer.isOnline()) {
                opponentPlayer.sendActionBar(messageService.componentFromMessage("combat-end-actionbar", Map.of()));
            }
        }
    }

    /**
     * Creative and spectator players are skipped only when the matching setting is on.
     */
    private boolean shouldIgnore(Player player) {
        if (settings.integrations().ignoreCreative() && player.getGameMode() == GameMode.CREATIVE) {
            return true;
        }
        return settings.integrations().ignoreSpectator() && player.getGameMode() == GameMode.SPECTATOR;
    }
}
