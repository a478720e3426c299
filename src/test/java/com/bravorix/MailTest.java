/*
 * Checks /mail on a shared server started with maxMailPerPlayer = 2: delivery to an online player
 * with an instant notice, delivery to an offline player held until their join with a count of
 * unread messages, and refusal of an unknown name and of a full mailbox.
 */
package com.bravorix;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /mail send|read|clear, to online and offline players, and the notice on joining.
 */
class MailTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir, Map.of("mail.toml", "maxMailPerPlayer = 2\n"));
    }

    @Test
    void mailToAnOnlinePlayerIsReadAndCleared() {
        t.run("join Yan", "join Yuki", "Yan: /mail send yuki Lunch at noon?");
        t.assertSaid("Yan", "Mail sent to yuki!");
        t.assertSaid("Yuki", "You have new mail!");
        t.run("Yuki: /mail read");
        t.assertSaid("Yuki", "Yan: Lunch at noon?");
        t.run("Yuki: /mail clear", "Yuki: /mail read");
        t.assertSaid("Yuki", "You have no mail!");
    }

    @Test
    void mailToAnOfflinePlayerWaitsForTheirJoin() {
        // Zoe joins and leaves first, so she is known to the server but offline when Zak sends.
        t.run("join Zoe", "leave Zoe", "join Zak", "Zak: /mail send Zoe See you", "join Zoe");
        t.assertSaid("Zak", "Mail will be delivered when Zoe comes online!");
        t.assertSaid("Zoe", "You have 1 unread mail message(s)!");
        t.run("Zoe: /mail read");
        t.assertSaid("Zoe", "Zak: See you");
    }

    @Test
    void unknownNameAndFullMailboxAreRefused() {
        t.run("join Quin", "Quin: /mail send Nobody hi");
        t.assertSaid("Quin", "Player not found!");
        // Quin mails himself three times; the third goes past the cap of 2 and is refused.
        t.run("Quin: /mail send Quin one", "Quin: /mail send Quin two", "Quin: /mail send Quin three");
        t.assertSaid("Quin", "Quin has reached the maximum number of mail messages!");
    }
}
