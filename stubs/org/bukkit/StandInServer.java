// Stand-in for a Bukkit server; not a game server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, BukkitScheduler, PluginManager {

    final ConsoleCommandSender console = System.out::println;

    final List<Player> players = new ArrayList<>();

    private final List<Plugin> plugins = new ArrayList<>();

    private final List<Runnable> once = new ArrayList<>();

    private final List<Runnable> timers = new ArrayList<>();

    public StandInServer() {
        Bukkit.server = this;
    }

    /** Makes the class that plugin.yml names and calls onLoad. */
    public JavaPlugin load() throws ReflectiveOperationException {
        String main = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml")).getMain();
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).newInstance();
        plugin.onLoad();
        plugins.add(plugin);
        return plugin;
    }

    /** A player who is told into {@code heard}. */
    public Player join(boolean op, Consumer<String> heard, String permission) {
        Player player = new Player() {
            @Override public void sendMessage(String message) { heard.accept(message); }
            @Override public boolean isOp() { return op; }
            @Override public boolean hasPermission(String name) { return op || name.equals(permission); }
        };
        players.add(player);
        return player;
    }

    @Override public BukkitScheduler getScheduler() { return this; }

    @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    /**
     * Knows only list; any other command gives false here, while a real server runs any registered
     * command.
     */
    boolean dispatchCommand(CommandSender sender, String command) {
        if (!command.equals("list")) return false;
        sender.sendMessage("§6There are " + players.size() + " of a max of " + Bukkit.getMaxPlayers() + " players online.");
        return true;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        once.add(task);
        return new BukkitTask() {};
    }

    /**
     * Ignores delay and period and runs the task on every tick() call, while Bukkit waits delay
     * ticks and then repeats every period ticks.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        timers.add(task);
        return new BukkitTask() {};
    }

    /** Runs the due tasks on this thread. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(once);
        once.clear();
        due.addAll(timers);
        due.forEach(Runnable::run);
    }

    /** Loads and enables the plug-in on the class path, then ticks once. */
    public static void main(String[] args) throws ReflectiveOperationException {
        JavaPlugin plugin = new StandInServer().load();
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
        Bukkit.server.tick();
    }
}
