/*
 * Checks /spawn and /setspawn on one server started with a spawns.json holding a 'moon' spawn in a
 * dimension that is not loaded. Sana is an op and Saul is not. Positions are checked with a local
 * assertAt that compares the dimension id as well. The spawns set in the first test stay for the
 * rest of the class.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /setspawn [name] (op) and /spawn [name], which falls back to the world spawn when no
 * spawn of that name is set.
 */
class SpawnTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        // A spawn saved in a dimension this server does not load.
        Path spawns = dir.resolve("world/arctics_essentials/spawns");
        Files.createDirectories(spawns);
        // The file is written before the TestServer constructor, so the stored moon spawn is there
        // when the server starts.
        Files.writeString(spawns.resolve("spawns.json"), "{\"spawns\":[{\"name\":\"moon\",\"location\":"
                + "{\"x\":3,\"y\":80,\"z\":3,\"yaw\":0,\"pitch\":0,\"dimension\":\"minecraft:moon\"}}]}");
        t = new TestServer(dir);
        t.ops("Sana");
        t.run("join Saul");
    }

    @Test
    void spawnGoesToWorldSpawnUntilSetspawnThenToTheNamedSpawn() {
        // With no named spawn yet, /spawn from the nether leads to the overworld at 0.5, 64, 0.5.
        t.run("tp Saul 5 70 5 minecraft:the_nether", "Saul: /spawn");
        t.assertSaid("Saul", "Teleported to spawn!");
        assertAt("Saul", "minecraft:overworld", 0.5, 64, 0.5);
        // /setspawn without a name stores 'default', which a later bare /spawn uses instead of the
        // world spawn.
        t.run("tp Sana 20 80 -20 minecraft:the_end", "Sana: /setspawn", "Sana: /setspawn Arena", "Saul: /spawn");
        t.assertSaid("Sana", "Spawn 'Arena' set at your current location!");
        t.assertSaid("Saul", "Teleported to spawn 'default'!");
        assertAt("Saul", "minecraft:the_end", 20, 80, -20);
        // ARENA in capitals reaches the spawn stored as Arena.
        t.run("tp Saul 0 64 0 minecraft:overworld", "Saul: /spawn ARENA");
        t.assertSaid("Saul", "Teleported to spawn 'Arena'!");
        assertAt("Saul", "minecraft:the_end", 20, 80, -20);
    }

    @Test
    void setspawnNeedsAnOpPlayerAndASpawnInAMissingDimensionFails() {
        t.run("Saul: /setspawn");
        t.assertSaid("Saul", "Unknown or incomplete command");
        assertEquals(List.of("This command can only be used by players"), t.consoleAnswers("setspawn"));
        t.run("tp Saul 9 64 9 minecraft:overworld", "Saul: /spawn moon");
        t.assertSaid("Saul", "Unable to find dimension!");
        // A failed /spawn leaves Saul where he was.
        assertAt("Saul", "minecraft:overworld", 9, 64, 9);
    }

    /**
     * Puts the dimension id and the three values TestServer.assertAt compares as x, y and z into
     * one list, so a failure shows all four at once.
     */
    private static void assertAt(String name, String dimension, double x, double y, double z) {
        ServerPlayer p = t.player(name);
        assertEquals(List.of(dimension, x, y, z),
                List.of(p.m_9236_().m_46472_().m_135782_().toString(), p.m_20185_(), p.m_20186_(), p.m_20189_()));
    }
}
