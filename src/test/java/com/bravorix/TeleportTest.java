/*
 * Exercises /tphere, /tpcancel, /tpall, /top and /jump on one server with a two-second teleport
 * warmup. Tess is the only op, while Tom and Tara are not. Players stay online between tests, so
 * each test first puts the players it uses at known spots with tp.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 12 and 13: /tphere with its warmup, cancelled by moving or /tpcancel; /tpall, /top and
 * /jump.
 */
class TeleportTest {
    /**
     * With a two-second warmup, a check after one tick sees no move yet, and waitSeconds(2.2)
     * passes the warmup by 0.2 s.
     */
    static final String TELEPORT = "delay = 2\n";

    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir, Map.of("teleport.toml", TELEPORT));
        t.ops("Tess");
        t.run("join Tom", "join Tara");
    }

    @Test
    void tphereBringsTheTargetAfterTheWarmup() throws Exception {
        t.run("tp Tess 20 70 20", "tp Tom -5 64 -5", "Tess: /tphere Tom");
        t.ticks(1);
        t.assertAt("Tom", -5, 64, -5);
        // Tom lands where Tess stood, even though she has gone to the nether since
        t.run("tp Tess 1 70 1 minecraft:the_nether");
        t.waitSeconds(2.2);
        t.assertAt("Tom", 20, 70, 20);
        assertEquals("minecraft:overworld", t.player("Tom").m_9236_().m_46472_().m_135782_().toString());
        t.run("tp Tess 20 70 20 minecraft:overworld");
        t.assertSaid("Tess", "Tom teleported to you!");
        // Tom's lines are taken once, so both checks below read the same list.
        var tom = t.take("Tom");
        assertTrue(tom.stream().anyMatch(line -> line.endsWith("You were teleported to Tess!")), tom.toString());
        // The countdown sends each count once.
        assertEquals(1, tom.stream().filter(line -> line.equals("Teleporting in 1 seconds...")).count(), tom.toString());
    }

    @Test
    void tphereNeedsOpAndAPlayer() {
        t.run("Tom: /tphere Tess");
        t.assertSaid("Tom", "Unknown or incomplete command");
        assertEquals("This command can only be used by players", t.consoleAnswers("tphere Tom").get(0));
    }

    @Test
    void movingOrTpcancelDuringTheWarmupCancelsIt() throws Exception {
        // Two pending warmups run side by side, so moving and /tpcancel can each be tested on its
        // own player.
        t.run("tp Tess 20 70 20", "tp Tom -5 64 -5", "tp Tara 8 64 8", "Tess: /tphere Tom", "Tess: /tphere Tara");
        // A tp counts as moving, and the cancel shows on the next tick.
        t.run("tp Tom 3 64 3");
        t.ticks(1);
        t.assertSaid("Tom", "Teleport cancelled! You moved.");
        t.run("Tara: /tpcancel");
        t.assertSaid("Tara", "Teleport cancelled!");
        t.waitSeconds(2.2);
        // After the warmup would have ended, neither Tom nor Tara has been moved.
        t.assertAt("Tom", 3, 64, 3);
        t.assertAt("Tara", 8, 64, 8);
        t.run("Tara: /tpcancel");
        t.assertSaid("Tara", "You don't have a pending teleport!");
    }

    @Test
    void tpallBringsEveryoneElseAndNeedsOp() {
        t.run("tp Tess -40 70 40", "tp Tom 1 64 1", "tp Tara 2 64 2", "Tom: /tpall");
        t.assertSaid("Tom", "Unknown or incomplete command");
        t.assertAt("Tara", 2, 64, 2);
        t.run("Tess: /tpall");
        // Tom and Tara are the two others, and Tess does not count herself.
        t.assertSaid("Tess", "Teleported 2 player(s) to you!");
        t.assertAt("Tom", -40, 70, 40);
        t.assertAt("Tara", -40, 70, 40);
        t.assertSaid("Tara", "You were teleported to Tess!");
    }

    @Test
    void topClimbsOutOfWaterAndLavaAndOthersNeedOp() {
        // Column 30, 30 holds water at 64 and 65 and lava at 66, so /top must end above the lava,
        // at a y between 67 and 68.
        t.run("setblock 30 64 30 water", "setblock 30 65 30 water", "setblock 30 66 30 lava", "tp Tom 30.5 64 30.5",
                "Tom: /top");
        t.assertSaid("Tom", "Teleported to the top!");
        ServerPlayer tom = t.player("Tom");
        // Above the lava at y 66, and no more than a block over it.
        assertTrue(tom.m_20186_() >= 67 && tom.m_20186_() <= 68, "y " + tom.m_20186_());
        // Only the height changes, and x and z stay at 30.5.
        assertEquals(30.5, tom.m_20185_());
        assertEquals(30.5, tom.m_20189_());
        // Tom is not an op, so /top with a target is unknown to him and Tess stays where she is.
        t.run("tp Tess 50 64 50", "Tom: /top Tess");
        t.assertSaid("Tom", "Unknown or incomplete command");
        t.assertAt("Tess", 50, 64, 50);
    }

    @Test
    void jumpMovesForwardWithinItsBounds() {
        // Tara jumps from 0, 64, 0 and lands at z 5, so with her starting facing, forward points
        // toward positive z.
        t.run("tp Tara 0 64 0", "Tara: /jump 5");
        t.assertSaid("Tara", "Jumped 5 blocks forward!");
        t.assertAt("Tara", 0, 64, 5);
        t.run("Tara: /jump 0");
        t.assertSaid("Tara", "Integer must not be less than 1");
        // Only 1 to 100 is accepted, and both refusals happen before she moves.
        t.run("Tara: /jump 101");
        t.assertSaid("Tara", "Integer must not be more than 100");
        t.assertAt("Tara", 0, 64, 5);
    }
}
