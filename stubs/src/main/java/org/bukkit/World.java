// Stand-in for Paper's API.
package org.bukkit;

import org.bukkit.entity.LightningStrike;

public interface World {

    LightningStrike strikeLightningEffect(Location location);
}
