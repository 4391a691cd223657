/*
 * Starts and stops the combat-tagging plugin. On enable it loads configuration and builds one
 * shared state store, visual service, logout punishment policy and command matcher. It hands them
 * all to a single CombatService, which the listeners, the command handler and the repeating ticker
 * all use. On disable it stops the ticker and lets the service end all live sessions.
 */
package dev.raltadex;

import dev.raltadex.ncombat.combat.CombatService;
import dev.raltadex.ncombat.combat.CombatStateStore;
import dev.raltadex.ncombat.combat.CombatVisualService;
import dev.raltadex.ncombat.command.NCombatCommand;
import dev.raltadex.ncombat.config.ConfigManager;
import dev.raltadex.ncombat.listener.CombatDamageListener;
import dev.raltadex.ncombat.listener.CommandBlockListener;
import dev.raltadex.ncombat.listener.ExploitActivityListener;
import dev.raltadex.ncombat.listener.PlayerConnectionListener;
import dev.raltadex.ncombat.policy.LogoutPunishmentPolicy;
import dev.raltadex.ncombat.policy.PunishmentPolicyFactory;
import dev.raltadex.ncombat.task.CombatTickerTask;
import dev.raltadex.ncombat.util.CommandMatcher;
import dev.raltadex.ncombat.util.MessageService;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Core plugin bootstrap: wires configuration, services, listeners and tasks.
 */
public final class NCombat extends JavaPlugin {

    private ConfigManager configManager;
    private MessageService messageService;
    private CombatService combatService;
    private CombatTickerTask combatTickerTask;

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        // Configuration is loaded before anything else, because every object built below reads its
        // settings or messages from this manager.
        configManager.reload();

        this.messageService = new MessageService(configManager.getMessages());
        CombatStateStore stateStore = new CombatStateStore();
        CombatVisualService visualService = new CombatVisualService(configManager.getSettings().visuals(), messageService);
        LogoutPunishmentPolicy logoutPunishmentPolicy = PunishmentPolicyFactory.create(configManager.getSettings(), messageService);
        CommandMatcher commandMatcher = new CommandMatcher(configManager.getSettings().commandFilter().allowedCommands());

        this.combatService = new CombatService(
                configManager.getSettings(),
                messageService,
                stateStore,
                visualService,
                logoutPunishmentPolicy,
                commandMatcher
        );

        // All four listeners share the one CombatService, so they see the same session map.
        getServer().getPluginManager().registerEvents(new CombatDamageListener(combatService), this);
        getServer().getPluginManager().registerEvents(new CommandBlockListener(combatService, messageService), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(combatService), this);
        getServer().getPluginManager().registerEvents(new ExploitActivityListener(combatService), this);

        PluginCommand command = getCommand("ncombat");
        // getCommand returns null when the command is not declared in the plugin description; the
        // plugin then runs without its command.
        if (command != null) {
            NCombatCommand nCombatCommand = new NCombatCommand(configManager, combatService, messageService);
            command.setExecutor(nCombatCommand);
            command.setTabCompleter(nCombatCommand);
        }

        this.combatTickerTask = new CombatTickerTask(combatService);
        // The first tick runs after 20 server ticks and then every 20 ticks, about once a second
        // at the normal tick rate, to expire sessions and refresh visuals.
        this.combatTickerTask.runTaskTimer(this, 20L, 20L);
    }

    @Override
    public void onDisable() {
        // Both fields stay null if onEnable stopped before assigning them; the ticker is cancelled
        // first so no further tick touches sessions that shutdown is ending.
        if (combatTickerTask != null) {
            combatTickerTask.cancel();
        }
        if (combatService != null) {
            combatService.shutdown();
        }
    }
}
