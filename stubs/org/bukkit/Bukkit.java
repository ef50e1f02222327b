// Stand-in for Bukkit's static entry to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static StandInServer server;

    public static Server getServer() { return server; }

    public static BukkitScheduler getScheduler() { return server; }

    public static PluginManager getPluginManager() { return server; }

    public static ConsoleCommandSender getConsoleSender() { return server.console; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.players; }

    /**
     * Always 20 here, while Bukkit gives the server's configured player limit.
     */
    public static int getMaxPlayers() { return 20; }

    public static String getName() { return "StandIn"; }

    public static String getVersion() { return "1.0 (MC: 1.21)"; }

    public static String getBukkitVersion() { return "1.21-R0.1-SNAPSHOT"; }

    public static boolean dispatchCommand(CommandSender sender, String command) {
        return server.dispatchCommand(sender, command);
    }
}
