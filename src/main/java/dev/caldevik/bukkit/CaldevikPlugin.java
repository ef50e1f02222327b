/*
 * Bukkit entry point: the server calls onLoad, which builds the BukkitPlatform and reads its
 * settings, then onEnable, which starts the platform's ticks.
 */
package dev.caldevik.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class that the server loads: it makes the platform and starts its ticks.
 */
public final class CaldevikPlugin extends JavaPlugin {

    BukkitPlatform platform;

    @Override
    public void onLoad() {
        platform = new BukkitPlatform(this);
        platform.loadConfig();
    }

    @Override
    public void onEnable() {
        platform.startTicking();
    }
}
