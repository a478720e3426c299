/*
 * Checks /tpa and the related request commands on one server whose teleport.toml sets a 10 second
 * request timeout and a 1 second cooldown. Players stay online between tests, and some names
 * recur, such as Troy, Toby, Theo and Bram. Later tests therefore see state left by earlier ones,
 * which is why Toby turns requests back on at the end of his test. Accepted requests are checked
 * right away with assertAt, with no wait.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 10 and 11: /tpa, /tpaccept, /tpdeny, the request cooldown and expiry; /tpatoggle, /tpaall
 * and /tpdenyall. Each test sends from its own player, as the cooldown is kept per sender.
 */
class TpaTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir, Map.of("teleport.toml", "tpaTimeout = 10\ntpaCooldown = 1\n"));
    }

    @Test
    void acceptedRequestMovesTheRequesterToTheTarget() {
        // Tina asks to go to Theo, so she is the one moved and ends where Theo stands.
        t.run("join Tina", "join Theo", "tp Tina 1 64 1", "tp Theo 40 70 -40", "Tina: /tpa Theo");
        t.assertSaid("Tina", "Teleport request sent to Theo");
        t.assertSaid("Theo", "Tina wants to teleport to you.");
        t.run("Theo: /tpaccept");
        t.assertSaid("Theo", "Teleport request accepted!");
        t.assertSaid("Tina", "Teleport request accepted! Teleporting...");
        t.assertAt("Tina", 40, 70, -40);
        t.assertAt("Theo", 40, 70, -40);
    }

    @Test
    void tpahereAcceptedMovesTheTargetToTheRequester() {
        t.run("join Pam", "join Ron", "tp Pam 10 64 10", "tp Ron 30 64 30", "Pam: /tpahere Ron");
        t.assertSaid("Ron", "Pam has requested you to teleport to them!");
        // Pam's send message is cleared so the next assertSaid sees only the accept notice.
        t.take("Pam");
        t.run("Ron: /tpaccept");
        t.assertSaid("Pam", "Teleport request accepted!");
        t.assertAt("Ron", 10, 64, 10);
        t.assertAt("Pam", 10, 64, 10);
    }

    @Test
    void deniedRequestIsGoneAndNobodyMoves() {
        // Send and deny run in one call, and each side gets its own denial message.
        t.run("join Troy", "join Toby", "tp Troy 2 64 2", "tp Toby 20 64 20", "Troy: /tpa Toby", "Toby: /tpdeny");
        t.assertSaid("Toby", "Teleport request denied!");
        t.assertSaid("Troy", "Your teleport request was denied.");
        // Accepting after a denial finds nothing pending, and Troy stays at 2, 64, 2.
        t.run("Toby: /tpaccept");
        t.assertSaid("Toby", "No pending teleport requests!");
        t.assertAt("Troy", 2, 64, 2);
    }

    @Test
    void tpaRefusesYourselfAndTheConsole() {
        // The request names 'troy' in lowercase and is still caught as a self-request.
        t.run("join Troy", "Troy: /tpa troy");
        t.assertSaid("Troy", "You cannot teleport to yourself!");
        assertEquals("This command can only be used by players", t.consoleAnswers("tpa Troy").get(0));
    }

    @Test
    void cooldownRefusesASecondRequestAndRequestsExpire() throws Exception {
        // Both requests fall within the 1 s cooldown, so the second one is refused.
        t.run("join Bea", "join Bram", "tp Bea 5 64 5", "Bea: /tpa Bram", "Bea: /tpa Bram");
        t.assertSaid("Bea", "You must wait");
        // tpaTimeout cannot go below 10 s; the 1 s cooldown is over by then too.
        t.waitSeconds(10.2);
        // After 10.2 s the first request has expired, so accepting finds nothing.
        t.run("Bram: /tpaccept");
        t.assertSaid("Bram", "No pending teleport requests!");
        t.assertAt("Bea", 5, 64, 5);
        // The cooldown has ended as well, so a new request goes through.
        t.run("Bea: /tpa Bram");
        t.assertSaid("Bea", "Teleport request sent to Bram");
    }

    @Test
    void toggledOffPlayerGetsNoRequestsWhileTpaallAndTpdenyallWork() {
        t.run("join Bo", "join Toby", "join Bram", "join Theo", "tp Bram -30 64 30", "Toby: /tpatoggle");
        t.assertSaid("Toby", "You are no longer accepting teleport requests!");
        t.run("Bo: /tpa Toby");
        t.assertSaid("Bo", "That player is not accepting teleport requests!");
        // Everyone online minus Bo and Toby; the count is taken live, so it stays right however
        // many players earlier tests joined. With seven online, for example, the reply must say 5.
        int others = t.server.m_6846_().m_11314_().size() - 2;
        t.run("Bo: /tpaall");
        t.assertSaid("Bo", "Sent teleport requests to " + others + " player(s)!");
        // Toby has requests turned off, so /tpaall skips him.
        assertFalse(t.take("Toby").stream().anyMatch(line -> line.contains("Bo wants to teleport")));
        t.assertSaid("Theo", "Bo wants to teleport to you.");
        // Bram accepts Bo's request from /tpaall, so Bo lands at Bram's spot, -30, 64, 30; Theo
        // then denies everything still pending to him.
        t.run("Bram: /tpaccept", "Theo: /tpdenyall");
        t.assertAt("Bo", -30, 64, 30);
        t.assertSaid("Theo", "Denied all pending teleport requests!");
        // After /tpdenyall, accepting finds nothing, and Toby's toggle is turned back on.
        t.run("Theo: /tpaccept", "Toby: /tpatoggle");
        t.assertSaid("Theo", "No pending teleport requests!");
        t.assertSaid("Toby", "You are now accepting teleport requests!");
    }

}
