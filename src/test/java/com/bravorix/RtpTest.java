/*
 * Runs /rtp on two fresh servers. The first has a one-second warmup and a 100 to 200 block range:
 * the player stays put for the first tick and then must land in that range. On the second, every
 * try lands at the world spawn over water, and the search must give up after its single attempt.
 * The first server is stopped before the second starts.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /rtp finds a safe spot between the min and max distance after the warmup, or none.
 */
class RtpTest {
    @Test
    void rtpLandsBetweenMinAndMaxAfterTheWarmupOrFindsNoSafeSpot(@TempDir Path dir, @TempDir Path other) throws Exception {
        TestServer t = new TestServer(dir, Map.of("teleport.toml", "delay = 1\n",
                "rtp.toml", "minDistance = 100\nmaxDistance = 200\ndelay = 1\n"));
        t.run("join Tara", "tp Tara 0 64 0", "Tara: /rtp");
        t.assertSaid("Tara", "Searching for a safe location...");
        t.ticks(1);
        t.assertAt("Tara", 0, 64, 0);
        t.waitSeconds(1.2);
        t.assertSaid("Tara", "Randomly teleported!");
        ServerPlayer tara = t.player("Tara");
        double distance = Math.hypot(tara.m_20185_(), tara.m_20189_());
        // The distance from 0, 0 uses the values TestServer.assertAt compares as x and z, with one
        // block of slack at each bound.
        assertTrue(distance >= 99 && distance <= 201, "distance " + distance);
        assertTrue(tara.m_20186_() >= 64 && tara.m_20186_() <= 65, "y " + tara.m_20186_());
        t.stop();

        // Every try lands on the world spawn, above water.
        TestServer w = new TestServer(other, Map.of("rtp.toml", "minDistance = 0\nmaxDistance = 0\nmaxAttempts = 1\n"));
        // Water at y 63 lies under the spawn column, so the one allowed try fails and Tom stays at
        // 0.5, 64, 0.5.
        w.run("setblock 0 63 0 water", "join Tom", "Tom: /rtp");
        w.ticks(1);
        w.assertSaid("Tom", "Could not find a safe location! Try again.");
        w.assertAt("Tom", 0.5, 64, 0.5);
    }
}
