/*
 * Checks AFK handling on a server started with an AFK timeout of 10, auto kick on and a kick time
 * of 60 from moderator.toml. One test sets AFK by command and shows that moving clears it. The
 * other waits in real time so that a still player is marked AFK and then kicked, while a moving
 * one is not.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /afk [player], the AFK timeout, moving clears it, the AFK kick.
 */
class AfkTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir, Map.of("moderator.toml", "afkTimeout = 10\nafkAutoKick = true\nafkKickTime = 60\n"));
    }

    @Test
    void afkHoldsUntilThePlayerMoves() {
        t.ops("Olga");
        t.run("join Otto", "Otto: /afk");
        t.assertSaid("Otto", "You are now AFK!");
        t.ticks(5);
        t.run("Olga: /afk Otto", "Olga: /list");
        t.assertSaid("Olga", "Otto is AFK (for 0 minutes)");
        t.run("Olga: /list");
        t.assertSaid("Olga", "Otto [AFK]");
        // Moving Otto and letting one tick pass is what clears his AFK state.
        t.run("tp Otto 3 64 3");
        t.ticks(1);
        t.run("Olga: /afk Otto");
        t.assertSaid("Olga", "Otto is not AFK");
    }

    @Test
    void standingStillMarksAfkAndThenKicksWhileMovingDoesNot() throws InterruptedException {
        t.run("join Uma", "join Uri");
        // Uri is moved one block each second for 11 seconds, just past the timeout of 10, while
        // Uma stands still.
        for (int second = 1; second <= 11; second++) {
            t.run("tp Uri " + second + " 64 0");
            t.waitSeconds(1);
        }
        t.assertSaid("Uma", "You are now AFK!");
        assertFalse(t.take("Uri").contains("You are now AFK!"));
        t.waitSeconds(60);
        t.assertSaid("Uma", "(disconnected) You were kicked for being AFK too long!");
        assertFalse(t.player("Uma").f_8906_.isConnected());
    }
}
