/*
 * Draws a player's combat countdown as a boss bar and an action bar, as the current Visuals
 * settings allow. CombatService calls update on each tick and tag, and calls clear when a session
 * ends. One boss bar per player is kept in activeBars and reused across updates, so clear must run
 * to hide and forget it.
 */
package dev.raltadex.ncombat.combat;

import dev.raltadex.ncombat.model.SettingsConfig;
import dev.raltadex.ncombat.util.MessageService;
import dev.raltadex.ncombat.util.TextUtil;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/**
 * Responsible for rendering combat status using action bar and boss bars.
 */
public final class CombatVisualService {

    private final MessageService messageService;
    private final Map<UUID, BossBar> activeBars = new ConcurrentHashMap<>();
    private SettingsConfig.Visuals visuals;

    public CombatVisualService(SettingsConfig.Visuals visuals, MessageService messageService) {
        this.visuals = visuals;
        this.messageService = messageService;
    }

    public void reload(SettingsConfig.Visuals visuals) {
        this.visuals = visuals;
    }

    public void update(Player player, long remainingSeconds, long totalSeconds) {
        Map<String, String> placeholders = Map.of("seconds", String.valueOf(remainingSeconds));
        if (visuals.bossBarEnabled()) {
            // Creates the bar on first update and reuses it afterwards; title, color, overlay and
            // progress are reapplied each call so reloaded settings take effect.
            BossBar bar = activeBars.computeIfAbsent(player.getUniqueId(), this::createBossBar);
            bar.name(messageService.componentFromTemplate(visuals.bossBarTitle(), placeholders));
            bar.color(parseColor(visuals.bossBarColor()));
            bar.overlay(parseOverlay(visuals.bossBarOverlay()));
            // Example: 9 of 15 seconds left gives 0.6; a total of zero or less gives 0 instead of
            // dividing by zero.
            float progress = totalSeconds <= 0L ? 0f : (float) remainingSeconds / totalSeconds;
            bar.progress(TextUtil.clamp(progress, 0f, 1f));
            player.showBossBar(bar);
        } else {
            // With boss bars turned off, any bar left from earlier is hidden and removed.
            clear(player.getUniqueId(), player);
        }

        if (visuals.actionBarEnabled()) {
            Component actionBar = messageService.componentFromTemplate(visuals.actionBarFormat(), placeholders);
            player.sendActionBar(actionBar);
        }
    }

    public void clear(UUID playerId, Player player) {
        BossBar bar = activeBars.remove(playerId);
        if (bar != null) {
            player.hideBossBar(bar);
        }
    }

    public void clearAll() {
        activeBars.clear();
    }

    /**
     * A new bar starts full with seconds 0 in its title; update sets the real values right after.
     */
    private BossBar createBossBar(UUID ignored) {
        return BossBar.bossBar(
                messageService.componentFromTemplate(visuals.bossBarTitle(), Map.of("seconds", "0")),
                1f,
                parseColor(visuals.bossBarColor()),
                parseOverlay(visuals.bossBarOverlay())
        );
    }

    private BossBar.Color parseColor(String value) {
        try {
            // Unknown names fall back to RED here and PROGRESS below, after upper-casing so config
            // values are case-insensitive.
            return BossBar.Color.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return BossBar.Color.RED;
        }
    }

    private BossBar.Overlay parseOverlay(String value) {
        try {
            return BossBar.Overlay.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return BossBar.Overlay.PROGRESS;
        }
    }
}
