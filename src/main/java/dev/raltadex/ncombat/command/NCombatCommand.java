/*
 * Handles /ncombat reload: it checks the arguments and then the permission, reloads config.yml,
 * gives MessageService the new messages, and hands CombatService the new settings with a freshly
 * built punishment policy before replying. Tab completion offers reload while the first argument
 * is still a prefix of it.
 */
package dev.raltadex.ncombat.command;

import dev.raltadex.ncombat.combat.CombatService;
import dev.raltadex.ncombat.config.ConfigManager;
import dev.raltadex.ncombat.policy.PunishmentPolicyFactory;
import dev.raltadex.ncombat.util.MessageService;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /ncombat reload: reads config.yml again and applies it without a restart.
 */
public final class NCombatCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD_PERMISSION = "ncombat.reload";

    private final ConfigManager configManager;
    private final CombatService combatService;
    private final MessageService messageService;

    public NCombatCommand(ConfigManager configManager, CombatService combatService, MessageService messageService) {
        this.configManager = configManager;
        this.combatService = combatService;
        this.messageService = messageService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments are checked before the permission, so a sender without permission who types a
        // wrong subcommand sees the usage text, not the permission refusal.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(messageService.prefixed("usage"));
            return true;
        }
        if (!sender.hasPermission(RELOAD_PERMISSION)) {
            sender.sendMessage(messageService.prefixed("no-permission"));
            return true;
        }
        // The messages are reloaded first, so the reply already uses the new texts.
        configManager.reload();
        messageService.reload(configManager.getMessages());
        combatService.reload(configManager.getSettings(),
                PunishmentPolicyFactory.create(configManager.getSettings(), messageService));
        sender.sendMessage(messageService.prefixed("reloaded"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The match ignores case, and an empty argument also matches, so "", "re" and "RE" all
        // offer reload.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return List.of("reload");
        }
        return List.of();
    }
}
