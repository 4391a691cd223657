// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    /** This stand-in lists the direct keys only, whatever deep says. */
    Set<String> getKeys(boolean deep);

    String getString(String path);
}
