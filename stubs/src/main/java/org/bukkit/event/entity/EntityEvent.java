// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class EntityEvent extends Event {

    /**
     * Shared by all subclasses, unlike Bukkit's per-event-class lists.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
