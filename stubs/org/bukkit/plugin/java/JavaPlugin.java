// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description =
            new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));

    private final File dataFolder = new File("plugins", getName());

    private final File configFile = new File(dataFolder, "config.yml");

    private boolean enabled;

    private FileConfiguration config;

    public void onLoad() {}

    public void onEnable() {}

    /**
     * Public here, and it calls onEnable even when already enabled; Bukkit's is protected, acts
     * only on a change and calls onDisable for false.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) onEnable();
    }

    @Override public boolean isEnabled() { return enabled; }

    @Override public String getName() { return description.getName(); }

    @Override public PluginDescriptionFile getDescription() { return description; }

    public Server getServer() { return Bukkit.getServer(); }

    public Logger getLogger() { return Logger.getLogger(getName()); }

    public File getDataFolder() { return dataFolder; }

    /** Copies the bundled config.yml where none exists. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A missing file throws here, while Bukkit keeps an empty config with the bundled defaults.
     */
    public void reloadConfig() {
        try (InputStream in = Files.newInputStream(configFile.toPath())) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
