// Stand-in for Paper's API.
package org.bukkit.entity;

public interface EnderPearl extends Projectile {
}
