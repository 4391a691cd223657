/*
 * Scheduler runnable that forwards every run to the combat service's tick; how often it fires
 * depends on how it is scheduled.
 */
package dev.raltadex.ncombat.task;

import dev.raltadex.ncombat.combat.CombatService;

import org.bukkit.scheduler.BukkitRunnable;

public final class CombatTickerTask extends BukkitRunnable {

    private final CombatService combatService;

    public CombatTickerTask(CombatService combatService) {
        this.combatService = combatService;
    }

    @Override
    public void run() {
        combatService.tick();
    }
}
