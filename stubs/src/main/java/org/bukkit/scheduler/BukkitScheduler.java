// Stand-in for Paper's API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs task after delay ticks, then every period ticks, until it is cancelled. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
