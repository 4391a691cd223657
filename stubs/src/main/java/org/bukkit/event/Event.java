// Stand-in for Paper's API.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
