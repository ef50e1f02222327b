// Stand-in for Bukkit's Server; not a game server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    BukkitScheduler getScheduler();
}
