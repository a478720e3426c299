/*
 * Fills every kind of saved data on one server, stops it, starts a new server on the same folder
 * and checks that each item comes back. Back, home, player warp, warp and named spawn each return
 * Dale to their own x; his death stays counted; Dina is held in her jail; and her note and mail
 * are still there. A second test writes cut-off JSON files into the main, notes and mail folders
 * before start and checks that homes, notes and mail can still be written for that player. Each
 * test gets its own temporary folder, so the two share nothing.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * homes, back history, stats, warps, player warps, spawns, jails and jailed players, notes
 * and mail are written under world/arctics_essentials and read back by a new start on the folder.
 */
class DataTest {
    @Test
    void everyKindOfDataSurvivesARestart(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir);
        t.ops("Dora");
        // Each place is set at a different x (10, 20, 5, 30, 40, 50), all at y 64, so assertAt can
        // tell which one a command went to.
        t.run("join Dale", "join Dina",
                "tp Dale 10 64 10", "Dale: /sethome base", "tp Dale 20 64 20", "Dale: /pwarp set shop",
                "tp Dale 5 64 5", "kill Dale",
                "tp Dora 30 64 30", "Dora: /setwarp plaza", "tp Dora 40 64 40", "Dora: /setspawn hub",
                "tp Dora 50 64 50", "Dora: /jail set cell", "Dora: /jail Dina 60 cell",
                "Dora: /note add Dina griefed the spawn", "Dora: /mail send Dina see you later");
        t.assertSaid("Dora", "Jailed Dina for 60 minutes!");
        t.run("stop");
        UUID dale = MinecraftServer.offlineUuid("Dale");
        // The death is already in Dale's file once the server has stopped.
        assertTrue(Files.readString(t.data(dale + ".json")).contains("\"deathCount\": 1"));

        t = new TestServer(dir);
        t.ops("Dora");
        t.run("join Dale", "join Dina");
        t.assertSaid("Dina", "You have 1 unread mail message(s)!");
        t.run("Dale: /back");
        // Dale's newest back entry is where he died, at 5.
        assertAt(t, "Dale", 5);
        t.run("Dale: /home base");
        assertAt(t, "Dale", 10);
        t.run("Dale: /pwarp shop");
        assertAt(t, "Dale", 20);
        t.run("Dale: /warp plaza");
        assertAt(t, "Dale", 30);
        t.run("Dale: /spawn hub");
        assertAt(t, "Dale", 40);
        t.run("Dale: /stats");
        t.assertSaid("Dale", "Deaths: 1");
        // Dina joined at the world spawn, more than 5 blocks from her jail: one tick puts her back.
        t.ticks(1);
        assertAt(t, "Dina", 50);
        t.run("Dora: /jail list");
        // Only the start of the line is checked, since more of the entry follows the jail name.
        t.assertSaid("Dora", "- Dina (cell, ");
        t.run("Dora: /note view Dina");
        t.assertSaid("Dora", "griefed the spawn");
        t.run("Dina: /mail read");
        t.assertSaid("Dina", "Dora: see you later");
        t.stop();
    }

    @Test
    void aDataFileCutShortReadsAsEmpty(@TempDir Path dir) throws Exception {
        UUID cory = MinecraftServer.offlineUuid("Cory");
        for (String folder : List.of("", "notes/", "mail/")) {
            Path file = dir.resolve("world/arctics_essentials/" + folder + cory + ".json");
            Files.createDirectories(file.getParent());
            // The JSON object is never closed, so a full parse of any of the three files fails.
            Files.writeString(file, "{\"homes\": {");
        }
        TestServer t = new TestServer(dir);
        t.ops("Dora");
        t.run("join Cory", "Cory: /sethome base", "Dora: /note add Cory left early", "Dora: /mail send Cory hi");
        t.assertSaid("Cory", "Home 'base' set at your current location!");
        List<String> dora = t.take("Dora");
        // endsWith allows whatever prefix comes before these replies.
        assertTrue(dora.stream().anyMatch(line -> line.endsWith("Note added for Cory!"))
                && dora.stream().anyMatch(line -> line.endsWith("Mail sent to Cory!")), dora.toString());
        t.stop();
    }

    /** The player stands at x = z = xz, y 64, in the overworld. */
    private static void assertAt(TestServer t, String name, double xz) {
        ServerPlayer p = t.player(name);
        // Dimension and all three coordinates are compared in one list, so a failure shows them
        // together.
        assertEquals(List.of("minecraft:overworld", xz, 64.0, xz),
                List.of(p.m_9236_().m_46472_().m_135782_().toString(), p.m_20185_(), p.m_20186_(), p.m_20189_()));
    }
}
