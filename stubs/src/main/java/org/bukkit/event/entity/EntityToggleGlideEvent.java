// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Not Cancellable, unlike Bukkit's.
 */
public class EntityToggleGlideEvent extends EntityEvent {

    private final boolean gliding;

    public EntityToggleGlideEvent(Entity entity, boolean gliding) {
        super(entity);
        this.gliding = gliding;
    }

    public boolean isGliding() {
        return gliding;
    }
}
