/*
 * Exercises BukkitPlatform inside StandInServer: each test loads the plug-in from plugin.yml,
 * whose onLoad builds the platform. Queued commands, messages and tick tasks run only when
 * server.tick() is called, so output is checked after that call.
 */
package dev.caldevik.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BukkitPlatformTest {

    private final StandInServer server = new StandInServer();

    private final List<String> heard = new ArrayList<>();

    private CaldevikPlugin plugin;

    private BukkitPlatform platform;

    @BeforeEach
    void load() throws Exception {
        // Deletes any config left by an earlier test, so every test starts from the same files.
        Files.deleteIfExists(Paths.get("plugins/Caldevik/config.yml"));
        plugin = (CaldevikPlugin) server.load();
        platform = plugin.platform;
    }

    @Test
    void filesAndSettings() throws Exception {
        assertEquals("1.0.0", platform.pluginVersion());
        Files.write(platform.dataFolder().resolve("config.yml"), "answer: 42".getBytes());
        // SnakeYAML reads 42 as an Integer, which equals the boxed int, and the second loadConfig
        // sees the file just written.
        assertEquals(42, platform.loadConfig().get("answer"));
        assertNull(platform.loadConfig().get("unset"));
        Path jar = Paths.get("plugins/a.jar");
        // A jar under plugins/.paper-remapped maps back to plugins/a.jar, and a path already in
        // plugins comes back unchanged.
        assertEquals(jar, BukkitPlatform.installedJar(Paths.get("plugins/.paper-remapped/a.jar")));
        assertEquals(jar, BukkitPlatform.installedJar(jar));
    }

    @Test
    void ticksAndCommands() {
        platform.everyTick(() -> heard.add("tick"));
        plugin.setEnabled(true);
        platform.runCommand("list", heard::add);
        platform.runCommand("nothing", heard::add);
        assertTrue(heard.isEmpty());
        server.tick();
        // tick() runs one-off tasks before timers, so both command replies, with the colour code
        // stripped, come before the tick.
        assertEquals(Arrays.asList("There are 0 of a max of 20 players online.",
                "Unknown command. Type \"/help\" for help.", "tick"), heard);
        assertEquals(Thread.currentThread(), platform.mainThread().thread);
    }

    @Test
    void whileStarting() {
        // Without setEnabled the plug-in is still starting, and the command fails at once instead
        // of being queued.
        assertTrue(platform.runCommand("list", heard::add).isCompletedExceptionally());
    }

    @Test
    void statusAndAdmins() {
        plugin.setEnabled(true);
        server.join(true, heard::add, null);
        server.join(false, heard::add, "caldevik.admin");
        server.join(false, heard::add, null);
        assertEquals(3, platform.onlinePlayers());
        assertEquals(20, platform.maxPlayers());
        assertEquals("StandIn", platform.environment().name);
        assertEquals("1.13", platform.plugins(true).get(0).apiVersion);
        assertNull(platform.plugins(false).get(0).apiVersion);
        platform.messageAdmins(Arrays.asList("Hi", "all"));
        server.tick();
        // The op and the holder of caldevik.admin each get both lines; the third player gets none.
        assertEquals(Arrays.asList("Hi", "all", "Hi", "all"), heard);
    }
}
