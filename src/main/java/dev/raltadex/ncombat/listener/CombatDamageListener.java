package dev.raltadex.ncombat.listener;

import dev.raltadex.ncombat.combat.CombatService;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class CombatDamageListener implements Listener {

    private final CombatService combatService;

    public CombatDamageListener(CombatService combatService) {
        this.combatService = combatService;
    }

    /**
     * Runs at MONITOR and skips cancelled damage, so a hit that another plugin blocks tags nobody.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        Player attacker = attackerOf(event.getDamager());
        // A player hitting themself, for example with their own arrow, is not combat.
        if (attacker != null && !attacker.getUniqueId().equals(victim.getUniqueId())) {
            combatService.tagFromPvp(attacker, victim);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent event) {
        combatService.handleDeath(event.getEntity());
    }

    /**
     * The player behind the damage: the damager itself, or the player who shot the projectile.
     */
    private Player attackerOf(Entity damager) {
        if (damager instanceof Player player) {
            return player;
        }
        if (damager instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter) {
            return shooter;
        }
        return null;
    }
}
