// Stand-in for Paper's API.
package org.bukkit;

public interface OfflinePlayer {

    /** Null for a player the server has never seen. */
    String getName();
}
