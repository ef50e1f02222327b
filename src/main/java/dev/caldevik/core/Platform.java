/*
 * Everything the server-independent core asks of its host server: identity, files and settings,
 * scheduling on the main thread, running commands with captured output, player counts, installed
 * plug-ins and messages to admins. Only pluginJar has a default, which it finds from the
 * implementing class's own code source.
 */
package dev.caldevik.core;

import dev.caldevik.fs.ServerLoad;
import dev.caldevik.models.Plugin;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * What Caldevik's core needs from the server it runs in.
 */
public interface Platform {

    String id();

    String pluginVersion();

    Logger logger();

    Path dataFolder();

    /** The path that this class was loaded from, or null where there is no code source. */
    default Path pluginJar() {
        CodeSource source = getClass().getProtectionDomain().getCodeSource();
        try {
            // The code source location is a URL; going through toURI turns it into a file path for
            // the jar or class folder.
            return source == null ? null : Paths.get(source.getLocation().toURI());
        } catch (URISyntaxException e) {
            // A location that is not a valid URI gives null, the same as a missing code source.
            return null;
        }
    }

    CaldevikConfig loadConfig();

    boolean everyTick(Runnable tick);

    ServerLoad.MainThread mainThread();

    CompletableFuture<?> runCommand(String command, Consumer<String> output);

    int onlinePlayers();

    int maxPlayers();

    List<Plugin> plugins(boolean details);

    ServerEnvironment environment();

    void messageAdmins(List<String> lines);
}
