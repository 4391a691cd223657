// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Extends Entity directly; Paper's Player goes through HumanEntity and LivingEntity.
 */
public interface Player extends Entity, CommandSender, OfflinePlayer, ProjectileSource {

    UUID getUniqueId();

    boolean isOnline();

    GameMode getGameMode();

    boolean isDead();

    void setHealth(double health);

    World getWorld();

    Location getLocation();
}
