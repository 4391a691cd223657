package dev.raltadex.ncombat.model;

import java.util.Map;

/**
 * The messages section of config.yml, by key.
 */
public final class MessagesConfig {

    private final Map<String, String> messages;

    public MessagesConfig(Map<String, String> messages) {
        this.messages = Map.copyOf(messages);
    }

    /**
     * A key the file lacks returns the key itself, so the missing message shows.
     */
    public String get(String key) {
        return messages.getOrDefault(key, key);
    }
}
