/*
 * Checks /sharehome, including across a restart. The first test stops its server and starts a new
 * one on the same folder, so the share must be read back from disk and work while the owner is
 * offline. The second test checks that a share opens the owner's home to the other player and
 * never the other way round.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /sharehome share|unshare.
 */
class ShareHomeTest {
    @Test
    void sharedHomeIsReachedAlsoAfterRestartWithOwnerOfflineUntilUnshared(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir);
        // The home is set as Base and shared and used as base, so home names are matched without
        // case.
        t.run("join Pia", "join Pat", "tp Pia 5 70 5", "Pia: /sethome Base", "Pia: /sharehome share Pat base");
        t.assertSaid("Pat", "Pia shared their home 'base' with you!");
        t.run("Pat: /home base");
        assertEquals(70, t.player("Pat").m_20186_());

        t.run("leave Pia");
        t.stop();
        t = new TestServer(dir);
        t.run("join Pat", "Pat: /home base");
        assertEquals(5, t.player("Pat").m_20185_());

        t.run("join Pia", "Pia: /sharehome unshare Pat base", "Pat: /home base");
        t.assertSaid("Pat", "Home 'base' not found!");
    }

    @Test
    void ownerDoesNotReachTheOtherPlayersHomesThroughTheShare(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir);
        // Rex deletes his own den and Rita then sets hers. Rex must not reach her den through the
        // share he gave, and he stays at 0.5.
        t.run("join Rex", "join Rita", "Rex: /sethome den", "Rex: /sharehome share Rita den", "Rex: /delhome den",
                "tp Rita 30 64 30", "Rita: /sethome den", "Rex: /home den");
        t.assertSaid("Rex", "Home 'den' not found!");
        assertEquals(0.5, t.player("Rex").m_20185_());
    }
}
