/*
 * Checks /vanish on one server where Val vanishes during setup and stays vanished, while tests
 * inspect the chat and packet lines recorded for each player. Every player's lines are taken once
 * after setup, so join and vanish messages do not leak into the first test. take clears what it
 * returns, so a test that makes several checks on the same lines takes once and searches the list
 * with the local saw.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /vanish. Vera and Vic are ops, Nora is not; Val is an op who stays vanished throughout.
 */
class VanishTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir);
        t.ops("Vera", "Vic", "Val");
        t.run("join Nora", "Val: /vanish");
        for (String name : List.of("Vera", "Vic", "Val", "Nora")) {
            t.take(name);
        }
    }

    /**
     * Returns the active effects as text; "[]" means none, which is what the tests expect when a
     * player is not vanished.
     */
    private static String effects(String name) {
        return t.player(name).getActiveEffects().toString();
    }

    /**
     * Searches a list that was already taken, so several checks can share a single take.
     */
    private static boolean saw(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void vanishHidesFromNonOpsWithFakeLeaveAndEffectsThenShowsAgain() {
        // Vera is looked up before she vanishes, so her ids are at hand for the packet lines Nora
        // should get.
        ServerPlayer vera = t.player("Vera");
        t.run("Vera: /vanish");
        t.assertSaid("Vera", "You are now vanished!");
        List<String> nora = t.take("Nora");
        assertTrue(saw(nora, "Vera left the game"), nora.toString());
        // Nora, who is not an op, must get a fake leave message plus packets removing Vera from
        // the player list and her entity. Vic, an op, gets neither.
        assertTrue(saw(nora, "player_info_remove [" + vera.m_20148_() + "]"), nora.toString());
        assertTrue(saw(nora, "remove_entities [" + vera.m_19879_() + "]"), nora.toString());
        List<String> vic = t.take("Vic");
        assertFalse(saw(vic, "left the game") || saw(vic, "player_info_remove"), vic.toString());
        // Vanishing also gives night vision and glowing, both read from the effects text.
        assertTrue(effects("Vera").contains("night_vision") && effects("Vera").contains("glowing"), effects("Vera"));

        t.run("Vera: /vanish");
        t.assertSaid("Vera", "You are no longer vanished!");
        nora = t.take("Nora");
        assertTrue(saw(nora, "Vera joined the game"), nora.toString());
        // Unvanishing sends the reverse to Nora: a fake join, a player-list entry with its listed
        // and latency updates, and the entity.
        assertTrue(saw(nora, "player_info_update add_player Vera"), nora.toString());
        assertTrue(saw(nora, "update_listed Vera") && saw(nora, "update_latency Vera"), nora.toString());
        assertTrue(saw(nora, "add_entity [" + vera.m_19879_() + "]"), nora.toString());
        assertFalse(saw(t.take("Vic"), "joined the game"));
        // The effects given by vanish are all removed again.
        assertEquals("[]", effects("Vera"));
    }

    @Test
    void nonOpAndConsoleCannotVanish() {
        t.run("Nora: /vanish");
        t.assertSaid("Nora", "Unknown or incomplete command");
        assertEquals("[]", effects("Nora"));
        // A line without a 'Name:' prefix runs as the console, which has no player to vanish.
        t.run("vanish");
        assertTrue(t.console().contains("This command can only be used by players"));
    }

    @Test
    void chatFromVanishedReachesOnlyOps() {
        // Val's chat is echoed back to her and reaches Vic, an op, but not Nora.
        t.run("Val: psst");
        t.assertSaid("Vic", "<Val> psst");
        t.assertSaid("Val", "<Val> psst");
        assertFalse(saw(t.take("Nora"), "psst"));
    }

    @Test
    void msgFromVanishedGoesToOpsAndIsRefusedForNonOps() {
        // The target 'vic' in lowercase still finds Vic.
        t.run("Val: /msg vic Meet At Spawn");
        t.assertSaid("Val", "[You -> Vic] Meet At Spawn");
        t.assertSaid("Vic", "[Val -> You] Meet At Spawn");
        t.run("Val: /msg Nora hello");
        t.assertSaid("Val", "That player cannot receive messages from vanished players!");
        assertFalse(saw(t.take("Nora"), "hello"));
    }

    @Test
    void vanishedCannotUseSomeoneWhoCannotSeeThem() {
        // The two use lines are answered in order, and only the use on Vic, an op, goes through.
        assertEquals(List.of("Val could not use Nora", "Val used Vic"), t.consoleAnswers("use Val Nora", "use Val Vic"));
    }

    @Test
    void laterJoinerIsSentRemovePacketsAndLosesTheEntityAgain() {
        ServerPlayer val = t.player("Val");
        t.run("join Ned");
        List<String> ned = t.take("Ned");
        // The removal has to come after the host's add_player for Val. If the remove line is
        // missing, indexOf gives -1 and the check fails.
        int remove = ned.indexOf("(packet) player_info_remove [" + val.m_20148_() + "]");
        assertTrue(remove > ned.indexOf("(packet) player_info_update add_player Val"), ned.toString());
        // Tracking starts after the host has sent the entity, and the mod removes it again
        int removed = ned.lastIndexOf("(packet) remove_entities [" + val.m_19879_() + "]");
        assertTrue(removed > ned.indexOf("(packet) add_entity [" + val.m_19879_() + "] Val"), ned.toString());
        // Nora's entity still reaches Ned, so only the vanished player is hidden.
        assertTrue(saw(ned, "add_entity [" + t.player("Nora").m_19879_() + "]"), ned.toString());
    }

    @Test
    void listAndNearHideVanishedFromNonOpsOnly() {
        t.run("Nora: /list");
        List<String> nora = t.take("Nora");
        assertTrue(saw(nora, "Visible:") && saw(nora, "Nora"), nora.toString());
        // Nora's list holds neither Val's name nor a Vanished section.
        assertFalse(saw(nora, "Val") || saw(nora, "Vanished:"), nora.toString());
        t.run("Vic: /list");
        t.assertSaid("Vic", "Vanished: Val");
        // /near is an op command, and ops see vanished players
        t.run("Nora: /near");
        t.assertSaid("Nora", "Unknown or incomplete command");
        t.run("Vic: /near");
        t.assertSaid("Vic", "- Val (");
    }

    @Test
    void vanishedPlayerLeavingRefreshesTheOtherVanishedPlayers() {
        t.ops("Fay");
        t.run("Fay: /vanish");
        // Nora's earlier lines are cleared, so only what follows Fay leaving is checked.
        t.take("Nora");
        t.run("leave Fay");
        // When the vanished Fay leaves, Nora must be sent a fresh removal of Val, the other
        // vanished player.
        t.assertSaid("Nora", "(packet) player_info_remove [" + t.player("Val").m_20148_() + "]");
    }
}
