/*
 * Checks homes on a shared server started with maxHomes = 2: returning to the saved spot, the cap,
 * names that ignore case, deleting, the default name, the players-only reply and a home in a
 * dimension the server lacks.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * homes (/sethome, /home, /delhome, /listhomes) and the maxHomes cap of general.toml.
 */
class HomesTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir, Map.of("general.toml", "maxHomes = 2\n"));
    }

    @Test
    void homeTakesThePlayerBackWhereSethomeWasRun() {
        // The home is set at 12, 70, -4 and checked after a tp far away.
        t.run("join Hana", "tp Hana 12 70 -4", "Hana: /sethome base", "tp Hana 100 64 100", "Hana: /home base");
        ServerPlayer hana = t.player("Hana");
        assertEquals(12, hana.m_20185_());
        assertEquals(70, hana.m_20186_());
        assertEquals(-4, hana.m_20189_());
        t.assertSaid("Hana", "Teleported to home 'base'!");
    }

    @Test
    void capRefusesAnotherHomeUntilOneIsDeletedAndNamesIgnoreCase() {
        // /sethome without a name creates "home" and "Barn" takes the second place, so "cave" is
        // the third and is refused.
        t.run("join Hugo", "tp Hugo 1 64 1", "Hugo: /sethome", "Hugo: /sethome Barn", "tp Hugo 7 64 7", "Hugo: /sethome cave");
        t.assertSaid("Hugo", "You have reached the maximum number of homes (2)!");
        t.run("Hugo: /listhomes");
        List<String> homes = t.take("Hugo");
        // Names are listed in lowercase, so "Barn" shows as "barn".
        assertTrue(homes.containsAll(List.of("Your Homes:", "- home", "- barn")) && !homes.contains("- cave"), homes.toString());
        t.run("Hugo: /delhome BARN");
        // The reply repeats the name as typed, while the lookup ignores case.
        t.assertSaid("Hugo", "Home 'BARN' deleted!");
        t.run("Hugo: /home barn");
        t.assertSaid("Hugo", "Home 'barn' not found!");
        // With one place free again the cave home at x 7 is saved; /home with no name then uses
        // "home" at x 1.
        t.run("Hugo: /sethome cave", "tp Hugo 50 64 50", "Hugo: /home CAVE");
        assertEquals(7, t.player("Hugo").m_20185_());
        t.run("Hugo: /home");
        assertEquals(1, t.player("Hugo").m_20185_());
    }

    @Test
    void consoleIsRefusedAndAHomeInAMissingDimensionFails() throws Exception {
        assertEquals(List.of("This command can only be used by players"), t.consoleAnswers("sethome x"));
        // A home saved in a dimension this server does not load, written before Hiro's data is read.
        UUID id = MinecraftServer.offlineUuid("Hiro");
        // The file is written while the server runs but before Hiro joins, so it is what is read
        // for him.
        Files.writeString(t.data(id + ".json"), "{\"playerId\":\"" + id + "\",\"backHistory\":[],\"sharedHomes\":{},"
                + "\"homes\":{\"moon\":{\"x\":3,\"y\":80,\"z\":3,\"yaw\":0,\"pitch\":0,\"dimension\":\"minecraft:moon\"}}}");
        t.run("join Hiro", "Hiro: /home moon");
        t.assertSaid("Hiro", "Unable to find dimension: minecraft:moon");
        // Hiro stays at y 64, so the failed /home did not move him.
        assertEquals(64, t.player("Hiro").m_20186_());
    }

}
