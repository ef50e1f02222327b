package dev.caldevik.bukkit;

import dev.caldevik.core.CaldevikConfig;
import dev.caldevik.core.Platform;
import dev.caldevik.fs.ServerLoad;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit, Spigot and Paper.
 */
final class BukkitPlatform implements Platform {

    /** {@code Server#createCommandSender(Consumer)}, or null where the server lacks it. See {@link PaperCommands}. */
    private static final Method CREATE_COMMAND_SENDER = createCommandSender();

    private final JavaPlugin plugin;

    /**
     * Resolved once, on the thread that constructs the platform.
     */
    private final ServerLoad.MainThread mainThread;

    private Runnable tick;

    BukkitPlatform(JavaPlugin plugin) {
        this.plugin = plugin;
        this.mainThread = ServerLoad.MainThread.current();
    }

    @Override public String id() { return "bukkit"; }

    @Override public String pluginVersion() { return plugin.getDescription().getVersion(); }

    @Override public Logger logger() { return plugin.getLogger(); }

    @Override public Path dataFolder() { return plugin.getDataFolder().toPath(); }

    @Override
    public Path pluginJar() {
        Path loaded = Platform.super.pluginJar();
        // A null jar path from the default lookup is passed on as null.
        return loaded == null ? null : installedJar(loaded);
    }

    /**
     * A jar loaded from Paper's {@code .paper-remapped} folder maps back to
     * the jar of the same name beside that folder; any other path is kept.
     */
    static Path installedJar(Path loaded) {
        Path folder = loaded.getParent();
        // A path with no parent, or a parent that is a root with no file name, is kept as loaded.
        boolean remapped = folder != null
                && folder.getFileName() != null
                && folder.getFileName().toString().equals(".paper-remapped");
        // For example, plugins/.paper-remapped/foo.jar becomes plugins/foo.jar, while
        // plugins/foo.jar comes back unchanged.
        return remapped ? folder.resolveSibling(loaded.getFileName()) : loaded;
    }

    @Override
    public CaldevikConfig loadConfig() {
        // This writes the bundled config only when no file exists yet; reloading then reads the
        // file from disk again, so edits made since the last load take effect.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        return read(plugin.getConfig());
    }

    /** Reads settings from {@code config}, with null for keys it does not have. */
    static CaldevikConfig read(org.bukkit.configuration.file.FileConfiguration config) {
        // Giving null as the fallback makes a missing key read as null instead of a value from the
        // default section.
        return CaldevikConfig.from(key -> config.get(key, null));
    }

    @Override
    public boolean everyTick(Runnable tick) {
        // The task is only stored here; it starts when startTicking is called.
        this.tick = tick;
        return true;
    }

    void startTicking() {
        if (tick != null) {
            // No delay and a period of one tick makes it run every server tick. Each call
            // schedules another timer.
            plugin.getServer().getScheduler().runTaskTimer(plugin, tick, 0L, 1L);
        }
    }

    @Override
    public ServerLoad.MainThread mainThread() { return mainThread; }

    /**
     * Runs the command on the server thread.
     *
     * <p>The command's output is passed to {@code output}. On Paper it comes
     * from a capturing sender; on everything else from a stand-in for the
     * server's console.
     */
    @Override
    public CompletableFuture<?> runCommand(String command, Consumer<String> output) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        AtomicBoolean said = new AtomicBoolean();
        // Every line of command output passes through here, so the flag records whether the
        // command said anything at all.
        Consumer<String> heard = line -> {
            said.set(true);
            output.accept(line);
        };
        // The scheduler refuses tasks from a disabled plugin, so the request fails at once instead
        // of never running.
        if (!plugin.isEnabled()) {
            done.completeExceptionally(new IllegalStateException(
                    "The server is still starting; commands run once it has finished."));
            return done;
        }
        // dispatchCommand must run on the server thread; the future lets the caller wait for it
        // from any thread.
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                boolean handled = Bukkit.dispatchCommand(
                        CREATE_COMMAND_SENDER != null
                                ? PaperCommands.capturing(CREATE_COMMAND_SENDER, heard)
                                : consoleStandIn(heard),
                        command);
                // Only add an "unknown command" reply when nothing was
                // said, so that a failure is not shown twice.
                if (!handled && !said.get()) {
                    output.accept("Unknown command. Type \"/help\" for help.");
                }
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done;
    }

    /**
     * Hands back a proxy of the console sender: single-argument
     * {@code sendMessage} calls with a {@code String} or a {@code String[]}
     * are copied to {@code output} with colours stripped; every other call
     * goes to the real console.
     */
    private static ConsoleCommandSender consoleStandIn(Consumer<String> output) {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        return (ConsoleCommandSender) Proxy.newProxyInstance(
                ConsoleCommandSender.class.getClassLoader(),
                new Class<?>[] { ConsoleCommandSender.class },
                (proxy, method, args) -> {
                    // Only single-argument overloads are captured; any other sendMessage form
                    // reaches the real console and not the output.
                    if (method.getName().equals("sendMessage")
                            && args != null && args.length == 1) {
                        if (args[0] instanceof String) {
                            output.accept(ChatColor.stripColor((String) args[0]));
                            return null;
                        }
                        if (args[0] instanceof String[]) {
                            for (String line : (String[]) args[0]) {
                                output.accept(ChatColor.stripColor(line));
                            }
                            return null;
                        }
                    }
                    // Unwrapping the reflective wrapper lets callers see the console's own
                    // exception.
                    try {
                        return method.invoke(console, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /**
     * Looks up {@code Server#createCommandSender(Consumer)} by reflection,
     * or returns null where the server has no such method.
     */
    private static Method createCommandSender() {
        try {
            return org.bukkit.Server.class.getMethod(
                    "createCommandSender", Consumer.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override public int onlinePlayers() { return Bukkit.getOnlinePlayers().size(); }

    @Override public int maxPlayers() { return Bukkit.getMaxPlayers(); }

    @Override
    public List<dev.caldevik.models.Plugin> plugins(boolean details) {
        List<dev.caldevik.models.Plugin> plugins = new ArrayList<dev.caldevik.models.Plugin>();
        for (org.bukkit.plugin.Plugin p : Bukkit.getPluginManager().getPlugins()) {
            PluginDescriptionFile d = p.getDescription();
            // When details is false, every field except name, version and enabled is null.
            plugins.add(details
                    ? new dev.caldevik.models.Plugin(p.getName(), d.getVersion(), p.isEnabled(),
                            d.getDescription(), d.getAuthors(), d.getWebsite(), d.getMain(),
                            apiVersionOf(d), d.getDepend(), d.getSoftDepend(), d.getLoadBefore())
                    : new dev.caldevik.models.Plugin(p.getName(), d.getVersion(), p.isEnabled(),
                            null, null, null, null, null, null, null, null));
        }
        return plugins;
    }

    /**
     * The {@code api-version} stamped in {@code plugin.yml}, or {@code null}
     * on a server whose API has no getter for it.
     *
     * <p>The getter is read by reflection rather than called directly.
     */
    private static String apiVersionOf(PluginDescriptionFile d) {
        try {
            // A missing getter or a failed call both count as "no api-version".
            Object v = PluginDescriptionFile.class.getMethod("getAPIVersion").invoke(d);
            return v == null ? null : v.toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public dev.caldevik.core.ServerEnvironment environment() {
        return new dev.caldevik.core.ServerEnvironment(
                Bukkit.getName(), Bukkit.getVersion(), Bukkit.getBukkitVersion());
    }

    /**
     * Message everyone allowed to manage the server.
     *
     * <p>Runs on the main thread, like every other Bukkit call.
     */
    @Override
    public void messageAdmins(final List<String> lines) {
        // Messages sent while the plugin is disabled are dropped.
        if (!plugin.isEnabled()) return;

        // The lines are read when the task runs, so changes made to the list before then are sent.
        Bukkit.getScheduler().runTask(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (!isAdmin(player)) continue;
                for (String line : lines) player.sendMessage(line);
            }
        });
    }

    /**
     * Operators, or anyone granted {@code caldevik.admin}.
     */
    static boolean isAdmin(Player player) {
        return player.isOp() || player.hasPermission("caldevik.admin");
    }
}
