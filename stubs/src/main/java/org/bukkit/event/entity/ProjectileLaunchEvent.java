// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/**
 * Not Cancellable, unlike Bukkit's.
 */
public class ProjectileLaunchEvent extends EntityEvent {

    public ProjectileLaunchEvent(Projectile projectile) {
        super(projectile);
    }

    @Override
    public Projectile getEntity() {
        return (Projectile) super.getEntity();
    }
}
