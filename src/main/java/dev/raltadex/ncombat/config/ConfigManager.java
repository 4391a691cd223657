/*
 * Turns config.yml into the SettingsConfig and MessagesConfig objects the rest of the plugin
 * reads. reload must run before either getter is used, since both return null until then. Each
 * reload builds new objects rather than changing the old ones, so code still holding an earlier
 * SettingsConfig keeps its old values. The messages section is copied key by key into a flat map;
 * without that section MessagesConfig is empty and every lookup returns its own key.
 */
package dev.raltadex.ncombat.config;

import dev.raltadex.ncombat.model.MessagesConfig;
import dev.raltadex.ncombat.model.PunishmentType;
import dev.raltadex.ncombat.model.SettingsConfig;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads config.yml from the plugin's data folder into SettingsConfig and MessagesConfig.
 */
public final class ConfigManager {

    private final JavaPlugin plugin;
    private SettingsConfig settings;
    private MessagesConfig messages;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes the default config.yml when the data folder has none, then reads the file again.
     */
    public void reload() {
        // reloadConfig is needed because getConfig otherwise keeps returning the copy already in
        // memory, so edits made to the file on disk would not be seen.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        // Each path must match its key in config.yml exactly; a misspelt path raises no error and
        // just yields the getter's fallback value.
        this.settings = new SettingsConfig(
                new SettingsConfig.Durations(config.getInt("durations.combat-seconds")),
                new SettingsConfig.CommandFilter(
                        config.getStringList("command-filter.allowed-commands"),
                        config.getString("command-filter.bypass-permission")),
                new SettingsConfig.Visuals(
                        config.getBoolean("visuals.boss-bar.enabled"),
                        config.getString("visuals.boss-bar.title"),
                        config.getString("visuals.boss-bar.color"),
                        config.getString("visuals.boss-bar.overlay"),
                        config.getBoolean("visuals.action-bar.enabled"),
                        config.getString("visuals.action-bar.format")),
                new SettingsConfig.Punishments(
                        parsePunishmentType(config.getString("punishments.logout-type")),
                        config.getStringList("punishments.logout-commands"),
                        config.getBoolean("punishments.punish-exploit-logout")),
                new SettingsConfig.Integrations(
                        config.getBoolean("integrations.ignore-creative"),
                        config.getBoolean("integrations.ignore-spectator"),
                        new SettingsConfig.ExploitProtection(
                                config.getBoolean("integrations.exploit-protection.ender-pearl.enabled"),
                                config.getInt("integrations.exploit-protection.ender-pearl.window-seconds"),
                                config.getBoolean("integrations.exploit-protection.elytra.enabled"),
                                config.getInt("integrations.exploit-protection.elytra.window-seconds")))
        );

        Map<String, String> texts = new HashMap<>();
        ConfigurationSection section = config.getConfigurationSection("messages");
        if (section != null) {
            // getKeys(false) gives only the direct children of messages, so each message must sit
            // one level below it to become its own key.
            for (String key : section.getKeys(false)) {
                texts.put(key, section.getString(key));
            }
        }
        this.messages = new MessagesConfig(texts);
    }

    public SettingsConfig getSettings() {
        return settings;
    }

    public MessagesConfig getMessages() {
        return messages;
    }

    /**
     * A name that matches no type gives null, and PunishmentPolicyFactory then falls back to KILL.
     */
    private PunishmentType parsePunishmentType(String value) {
        // The comparison ignores case, so kill and Kill both select KILL; a null value, from a
        // missing key, matches no name and returns null.
        for (PunishmentType type : PunishmentType.values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
