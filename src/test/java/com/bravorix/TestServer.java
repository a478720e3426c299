package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts the stand-in host in a folder with the mod loaded through its mods.toml, as the program
 * joins it, and feeds it console lines the way the console does.
 */
public class TestServer {
    public final Path folder;
    public final MinecraftServer server;
    private final Map<String, ServerPlayer> players = new HashMap<>();

    /**
     * configs holds TOML lines per file name under config/arctics_essentials, written before start;
     * the host fills in every other value with its default.
     */
    public TestServer(Path folder, Map<String, String> configs) throws Exception {
        this.folder = folder;
        for (Map.Entry<String, String> config : configs.entrySet()) {
            Path file = folder.resolve("config/arctics_essentials/" + config.getKey());
            Files.createDirectories(file.getParent());
            Files.writeString(file, config.getValue());
        }
        server = new MinecraftServer(folder);
        server.start();
    }

    public TestServer(Path folder) throws Exception {
        this(folder, Map.of());
    }

    public void run(String... lines) {
        for (String line : lines) {
            server.handleConsoleInput(line);
            // Players stay reachable by name after they leave.
            server.m_6846_().m_11314_().forEach(p -> players.put(p.m_7755_().getString(), p));
        }
    }

    /**
     * Joins each player and makes them an operator.
     */
    public void ops(String... names) {
        for (String name : names) {
            run("join " + name, "op " + name);
        }
    }

    public ServerPlayer player(String name) {
        ServerPlayer online = server.m_6846_().getPlayerByName(name);
        if (online != null) {
            players.put(name, online);
        }
        return players.get(name);
    }

    /**
     * What the player's client was shown since the last take, which is then forgotten.
     */
    public List<String> take(String name) {
        List<String> received = player(name).f_8906_.received();
        List<String> lines = new ArrayList<>(received);
        received.clear();
        return lines;
    }

    /**
     * Asserts that some line the player was shown since the last take contains the text.
     */
    public void assertSaid(String name, String text) {
        List<String> lines = take(name);
        assertTrue(lines.stream().anyMatch(line -> line.contains(text)), name + " was not told '" + text + "' but " + lines);
    }

    public void assertAt(String name, double x, double y, double z) {
        ServerPlayer player = player(name);
        assertEquals(List.of(x, y, z), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()), name);
    }

    public List<String> console() {
        List<String> lines = new ArrayList<>(server.getConsoleOutput());
        server.getConsoleOutput().clear();
        return lines;
    }

    /**
     * What the console answered to these lines alone.
     */
    public List<String> consoleAnswers(String... lines) {
        console();
        run(lines);
        return console();
    }

    /**
     * Asserts that some console reply since the last look contains the text.
     */
    public void assertConsoleSaid(String text) {
        List<String> lines = console();
        assertTrue(lines.stream().anyMatch(line -> line.contains(text)), "console did not say '" + text + "' but " + lines);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /**
     * Ticks 20 times a second for the given real time, as the mod reads the clock.
     */
    public void waitSeconds(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            server.tick();
            Thread.sleep(50);
        }
    }

    public Path data(String file) {
        return folder.resolve("world/arctics_essentials").resolve(file);
    }

    public String read(Path file) throws IOException {
        return Files.readString(file);
    }

    public void stop() {
        server.stop();
    }
}
