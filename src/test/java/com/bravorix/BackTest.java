/*
 * Checks /back on one shared server: going to the last or the n-th last recorded place, the
 * replies for an empty history, an out of range number, an unknown dimension and the console, and
 * the history cap after a restart. Tom's history is written as a JSON file in the data folder
 * before he joins, so it is what the server reads for him.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /back [n] after a mod teleport or a death, back to the n-th last place.
 */
class BackTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir);
    }

    @Test
    void backReturnsToTheDeathSpotAndToTheNthLastPlace() {
        // A plain console tp records nothing, so Tara's first /back finds no history.
        t.run("join Tara", "tp Tara 10 64 10", "Tara: /back");
        t.assertSaid("Tara", "No previous location found!");
        // /jump 5 facing south records 10,64,10; the death records 10,64,15.
        t.run("Tara: /jump 5", "kill Tara", "Tara: /back");
        t.assertAt("Tara", 10, 64, 15);
        t.assertSaid("Tara", "Teleported to previous location!");
        // The history is now: jump start, death spot, respawn point.
        t.run("Tara: /back 3");
        t.assertAt("Tara", 10, 64, 10);
        t.assertSaid("Tara", "Teleported to location #3 in your back history!");
    }

    @Test
    void backRefusesBadNumbersMissingDimensionsAndTheConsole() throws Exception {
        // A back entry saved in a dimension this server does not have.
        UUID tom = MinecraftServer.offlineUuid("Tom");
        Files.createDirectories(t.data(""));
        Files.writeString(t.data(tom + ".json"), "{\"playerId\": \"" + tom + "\", \"homes\": {}, \"sharedHomes\": {},"
                + " \"backHistory\": [{\"x\": 5, \"y\": 70, \"z\": 5, \"yaw\": 0, \"pitch\": 0,"
                + " \"dimension\": \"minecraft:the_moon\"}]}");
        t.run("join Tom", "tp Tom 7 64 7", "Tom: /back");
        t.assertSaid("Tom", "Unable to find dimension!");
        t.run("Tom: /back 2");
        t.assertSaid("Tom", "You only have 1 location(s) in your back history!");
        t.run("Tom: /back 0");
        // 0 is below the argument's minimum of 1, so the parser refuses it before the command
        // runs.
        t.assertSaid("Tom", "Integer must not be less than 1");
        // None of the three refused calls moved Tom.
        t.assertAt("Tom", 7, 64, 7);
        assertEquals("This command can only be used by players", t.consoleAnswers("back").get(0));
    }

    @Test
    void backHistoryIsTrimmedOnceItsSizeIsLowered() throws Exception {
        t.run("join Zed");
        for (int i = 0; i < 5; i++) {
            t.run("Zed: /jump");
        }
        // Five jumps leave five entries; the restart lowers the cap to 3 and one more jump is
        // made, yet /back 4 finds only 3 entries.
        t.stop();
        t = new TestServer(dir, Map.of("teleport.toml", "backHistorySize = 3\n"));
        t.run("join Zed", "Zed: /jump", "Zed: /back 4");
        t.assertSaid("Zed", "You only have 3 location(s) in your back history!");
    }
}
