// Stand-in for Paper's API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the stand-in server before onEnable. */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {}

    public void onDisable() {}

    public final Server getServer() {
        return server;
    }

    /** Null when plugin.yml declares no such command. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** Copies config.yml from the jar into the data folder, unless it is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void reloadConfig() {
        // A missing config.yml throws here, where Bukkit logs it and gives an empty configuration,
        // and the jar's config.yml is not set as defaults either.
        try (Reader reader = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            Map<?, ?> values = new Yaml().load(reader);
            config = new FileConfiguration(values == null ? Map.of() : values) {};
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
