/*
 * Checks the info commands on one shared server: who is listed and near, what /whois and /seen
 * report for online and offline players, how saved playtime grows, what /stats counts and saves,
 * and who may ask about others. Before the server starts, a data file for Nico is written with a
 * totalPlaytime of 5430000, so the playtime test starts from a known sum. Several tests read the
 * player JSON files back after a leave to check what was saved. said() joins a player's taken
 * lines so one contains check covers them all.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonParser;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /list, /near, /whois, /seen (online and offline), /playtime and /stats. Lena is an op; Leo
 * and Nell are not; Nico comes back with 90 minutes of playtime saved from before.
 */
class InfoTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        Path nico = dir.resolve("world/arctics_essentials/" + MinecraftServer.offlineUuid("Nico") + ".json");
        Files.createDirectories(nico.getParent());
        Files.writeString(nico, "{\"playerId\": \"" + MinecraftServer.offlineUuid("Nico") + "\", \"homes\": {}, \"backHistory\": [],"
                + " \"sharedHomes\": {}, \"totalPlaytime\": 5430000}");
        t = new TestServer(dir);
        t.ops("Lena");
        t.run("join Leo", "join Nell");
    }

    private static String said(String name) {
        // take also drains the player's lines, so each call sees only what came after the previous
        // one.
        return String.join("\n", t.take(name));
    }

    @Test
    void listShowsOnlinePlayersToAnyone() {
        t.run("Leo: /list");
        String leo = said("Leo");
        assertTrue(leo.contains("Visible: Lena, Leo, Nell"), leo);
    }

    @Test
    void nearListsPlayersWithinOneHundredBlocks() {
        // From 0,64,0, Leo at 60,64,80 is exactly 100.0 blocks away (the square root of 3600 +
        // 6400), so he is listed; Nell at x 61 is about 100.6 away and left out.
        t.run("tp Lena 0 64 0 minecraft:overworld", "tp Leo 60 64 80 minecraft:overworld",
                "tp Nell 61 64 80 minecraft:overworld", "Lena: /near");
        String lena = said("Lena");
        assertTrue(lena.contains("- Leo (100.0 blocks away)"), lena);
        assertFalse(lena.contains("Nell"), lena);
    }

    @Test
    void whoisAndSeenReportAnOnlinePlayer() {
        // Leo is sent to the nether so /whois must report the dimension he is in now.
        t.run("tp Leo 12 70 -4 minecraft:the_nether", "Lena: /whois leo");
        String lena = said("Lena");
        for (String line : List.of("Player Info: Leo", "UUID: " + MinecraftServer.offlineUuid("Leo"), "Gamemode: survival",
                "Location: 12.0, 70.0, -4.0", "Dimension: minecraft:the_nether", "Health: 20.0/20.0", "Food: 20/20")) {
            assertTrue(lena.contains(line), line + " missing in " + lena);
        }
        t.run("Lena: /whois Nobody");
        t.assertSaid("Lena", "Player not found!");
        t.run("Lena: /seen LEO");
        // The reply echoes the name as typed.
        t.assertSaid("Lena", "LEO is currently online!");
        t.run("Leo: /whois Lena", "Leo: /seen Lena");
        // Leo is not an op, so both commands look unknown to him.
        assertEquals(2, t.take("Leo").stream().filter(l -> l.contains("Unknown or incomplete command")).count());
    }

    @Test
    void playtimeAddsEachSessionToThePlaytimeSaved() throws Exception {
        t.run("join Nico");
        t.waitSeconds(0.3);
        t.run("leave Nico");
        Matcher saved = Pattern.compile("\"totalPlaytime\": (\\d+)").matcher(t.read(t.data(MinecraftServer.offlineUuid("Nico") + ".json")));
        assertTrue(saved.find());
        long total = Long.parseLong(saved.group(1));
        // A 0.3 second session adds at least 300 ms, and the upper bound of 5440000 allows less
        // than 10 seconds more.
        assertTrue(total >= 5430300 && total < 5440000, "saved " + total);
        t.run("join Nico", "Lena: /playtime nico");
        t.assertSaid("Lena", "Nico's playtime: 1h 30m");
        t.run("Nico: /playtime");
        t.assertSaid("Nico", "Unknown or incomplete command");
        assertTrue(t.consoleAnswers("playtime").contains("This command can only be used by players"));
    }

    @Test
    void statsCountDeathsTeleportsAndHomeUse() throws Exception {
        // Leo's sethome and home give one home use and the kill one death, and the accepted /tpa
        // brings him to Lena at 5,64,7.
        t.run("tp Lena 5 64 7 minecraft:overworld", "Leo: /sethome base", "Leo: /home base", "kill Leo",
                "Leo: /tpa Lena", "Lena: /tpaccept");
        ServerPlayer leo = t.player("Leo");
        assertEquals(List.of(5.0, 64.0, 7.0), List.of(leo.m_20185_(), leo.m_20186_(), leo.m_20189_()));
        // Drops earlier replies so said() below holds only the /stats output.
        t.take("Leo");
        t.run("Leo: /stats");
        String stats = said("Leo");
        for (String line : List.of("Statistics for Leo", "Playtime: 0h 0m", "Deaths: 1", "Teleports: 1",
                "Home Usage: 1", "Homes: 1")) {
            assertTrue(stats.contains(line), line + " missing in " + stats);
        }
        String saved = t.read(t.data(MinecraftServer.offlineUuid("Leo") + ".json"));
        assertTrue(saved.contains("\"deathCount\": 1") && saved.contains("\"teleportCount\": 1")
                && saved.contains("\"homeUsageCount\": 1"), saved);
        // Others' stats are for ops only; the console has no stats of its own
        t.run("Leo: /stats Lena");
        t.assertSaid("Leo", "Unknown or incomplete command");
        t.run("Lena: /stats LEO");
        t.assertSaid("Lena", "Deaths: 1");
        assertTrue(t.consoleAnswers("stats").contains("This command can only be used by players"));
    }

    @Test
    void seenShowsTheOfflinePlayersLastSeenTimeFromTheirLeave() throws Exception {
        t.run("join Cy");
        // The short sleep puts the join time strictly before beforeLeave, so a lastSeen taken at
        // join would fail the check below.
        Thread.sleep(5);
        long beforeLeave = System.currentTimeMillis();
        t.run("leave Cy");
        String uuid = t.player("Cy").m_20148_().toString();
        long lastSeen = JsonParser.parseString(Files.readString(t.data(uuid + ".json"))).getAsJsonObject().get("lastSeen").getAsLong();
        assertTrue(lastSeen >= beforeLeave);
        t.run("Lena: /seen cy");
        // The expected time is formatted with the same pattern in the JVM's default time zone.
        t.assertSaid("Lena", "cy was last seen: " + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(lastSeen)));
        t.run("Lena: /seen Nobody");
        t.assertSaid("Lena", "Player 'Nobody' not found!");
    }

    @Test
    void listCountsOnlyThePlayersTheViewerIsShown() {
        t.ops("Eva");
        // Eva is vanished when Leo runs /list, so one fewer than the server's player count must be
        // shown, against a maximum of 20.
        int shown = t.server.m_6846_().m_11314_().size() - 1;
        // Eva unvanishes afterwards so the later checks see her again.
        t.run("Eva: /vanish", "Leo: /list", "Eva: /vanish");
        t.assertSaid("Leo", "Online Players (" + shown + "/20)");
    }
}
