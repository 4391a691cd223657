// Stand-in for Paper's API.
package org.bukkit.event;

/** Events hand one out; this stand-in's plugin manager keeps the handlers itself. */
public class HandlerList {
}
