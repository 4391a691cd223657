/*
 * Decides whether a typed command is on an allow list by comparing whole leading words, ignoring
 * case, surrounding spaces and a leading slash.
 */
package dev.raltadex.ncombat.util;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CommandMatcher {

    private final Set<String> allowedRoots = new HashSet<>();

    public CommandMatcher(List<String> allowedCommands) {
        reload(allowedCommands);
    }

    public void reload(List<String> allowedCommands) {
        // Cleared first so a reload replaces the list instead of adding to it.
        allowedRoots.clear();
        for (String command : allowedCommands) {
            String normalized = normalize(command);
            if (!normalized.isBlank()) {
                allowedRoots.add(normalized);
            }
        }
    }

    public boolean isAllowed(String rawCommand) {
        String normalized = normalize(rawCommand);
        for (String allowed : allowedRoots) {
            // Matches whole words only: with "spawn" allowed, "/Spawn" and "spawn home" pass but
            // "spawnpoint" does not. A multi-word entry such as "warp pvp" also acts as a prefix.
            if (normalized.equals(allowed) || normalized.startsWith(allowed + " ")) {
                return true;
            }
        }
        return false;
    }

    private String normalize(String command) {
        String normalized = command.trim().toLowerCase(Locale.ROOT);
        if (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        return normalized;
    }
}
