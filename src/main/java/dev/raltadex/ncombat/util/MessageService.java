/*
 * Turns message keys from the loaded messages config into chat text by filling placeholders and
 * then converting ampersand colour codes. The result can carry the prefix or become an Adventure
 * component, and reload swaps the config at runtime.
 */
package dev.raltadex.ncombat.util;

import dev.raltadex.ncombat.model.MessagesConfig;

import java.util.Collections;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

public final class MessageService {

    private static final LegacyComponentSerializer LEGACY_SERIALIZER = LegacyComponentSerializer.legacySection();

    /**
     * Volatile so a config swapped in by reload is seen by other threads calling render.
     */
    private volatile MessagesConfig messages;

    public MessageService(MessagesConfig messages) {
        this.messages = messages;
    }

    public void reload(MessagesConfig messages) {
        this.messages = messages;
    }

    public String render(String key) {
        return render(key, Collections.emptyMap());
    }

    public String render(String key, Map<String, String> placeholders) {
        String source = messages.get(key);
        String withPlaceholders = TextUtil.applyPlaceholders(source, placeholders);
        // Colours are translated after placeholders, so ampersand codes inside placeholder values
        // are converted too.
        return ChatColor.translateAlternateColorCodes('&', withPlaceholders);
    }

    public String prefixed(String key) {
        return prefixed(key, Collections.emptyMap());
    }

    public String prefixed(String key, Map<String, String> placeholders) {
        return render("prefix") + render(key, placeholders);
    }

    public Component componentFromMessage(String key, Map<String, String> placeholders) {
        return LEGACY_SERIALIZER.deserialize(render(key, placeholders));
    }

    /**
     * Same pipeline as render, but for a template string passed in directly instead of a config
     * key.
     */
    public Component componentFromTemplate(String template, Map<String, String> placeholders) {
        String replaced = TextUtil.applyPlaceholders(template, placeholders);
        String colored = ChatColor.translateAlternateColorCodes('&', replaced);
        return LEGACY_SERIALIZER.deserialize(colored);
    }
}
