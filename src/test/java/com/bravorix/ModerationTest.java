/*
 * Drives the mute, note and jail commands through one server shared by the whole class. It starts
 * with two jails already written to jails.json, and with moderator.toml capping jails at 3 and
 * notes at 1 per player. Max and Jack are operators and Milo is not, so the same server checks
 * both the op requirement and the commands' results. Mutes, jails and notes persist between tests,
 * so each test joins players of its own. Messages are read with take, which clears them, so every
 * check sees only what arrived since the previous read of that player.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 21 (mute, unmute, mutelist and the mute's expiry), 23 (notes and their cap) and 24 (jails:
 * set, list, jail, unjail, being put back, expiry and the jail cap).
 */
class ModerationTest {
    /**
     * JUnit creates this folder once for the class, and the world and config folders of the server
     * live under it.
     */
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        // Two stored jails: "yard" in the overworld and "moon" in a dimension that is not loaded.
        Path jails = dir.resolve("world/arctics_essentials/jails/jails.json");
        // The jails file is written before the TestServer constructor starts the server, so the
        // stored jails are in place from the start.
        Files.createDirectories(jails.getParent());
        Files.writeString(jails, "{\"jails\": [" + jail("yard", "minecraft:overworld") + ", "
                + jail("moon", "minecraft:moon") + "]}");
        // maxJails = 3 is filled exactly by yard, moon and the 'default' jail set in
        // jailHoldsThePlayerUntilUnjail, so the next /jail set fails. maxNotesPerPlayer = 1 is
        // what makes Gia's second note the refused one.
        t = new TestServer(dir, Map.of("moderator.toml", "maxJails = 3\nmaxNotesPerPlayer = 1\n"));
        t.ops("Max", "Jack");
        // Milo joins without op so the tests can check commands being refused to a non-operator.
        t.run("join Milo");
    }

    /**
     * Builds one JSON jail entry at 50, 64, 50 with zero yaw and pitch; name and dimension are
     * pasted in unescaped. For example the yard jail is the spot assertAt("Jade", 50, 64, 50)
     * expects.
     */
    private static String jail(String name, String dimension) {
        return "{\"name\": \"" + name + "\", \"location\": {\"x\": 50.0, \"y\": 64.0, \"z\": 50.0, "
                + "\"yaw\": 0.0, \"pitch\": 0.0, \"dimension\": \"" + dimension + "\"}}";
    }

    /**
     * Consumes the player's lines while searching them, so a later assertSaid or take for the same
     * player sees only newer messages.
     */
    private static boolean saw(String name, String text) {
        return t.take(name).stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Returns the string form of the player's m_20148_ value, which names the per-player notes
     * file and is searched for in jailed.json.
     */
    private static String uuid(String name) {
        return t.player(name).m_20148_().toString();
    }

    @Test
    void muteBlocksChatUntilUnmute() {
        // The target is typed as 'mia', yet the reply uses Mia, so names are matched without case.
        t.run("join Mia", "Max: /mute mia 5 spamming");
        t.assertSaid("Max", "Muted Mia for 5 minutes!");
        t.assertSaid("Mia", "You have been muted for 5 minutes!");
        t.run("Mia: hello");
        // This read clears Max's lines, so the take after /mutelist holds only the list.
        assertFalse(saw("Max", "<Mia> hello"));
        t.assertSaid("Mia", "You are muted for");
        t.run("Max: /mutelist");
        List<String> list = t.take("Max");
        assertTrue(list.stream().anyMatch(line -> line.contains("Mia (") && line.contains("minutes remaining")), list.toString());
        // Unmute and a new chat line run in one call, so the chat is checked with the unmute
        // already in effect.
        t.run("Max: /unmute Mia", "Mia: hello again");
        t.assertSaid("Mia", "You have been unmuted!");
        List<String> max = t.take("Max");
        assertTrue(max.stream().anyMatch(line -> line.contains("Unmuted Mia!")), max.toString());
        assertTrue(max.stream().anyMatch(line -> line.contains("<Mia> hello again")), max.toString());
    }

    @Test
    void muteNeedsOpAtLeastAMinuteAndWithoutTimeIsPermanent() {
        // Milo is no operator, so /mute is not even known to him and he gets the generic parser
        // reply.
        t.run("join Mo", "Milo: /mute Mo");
        t.assertSaid("Milo", "Unknown or incomplete command");
        t.run("Max: /mute Mo 0");
        // The duration argument must be at least 1 and is refused by the parser before the command
        // runs, so Mo stays free to chat.
        t.assertSaid("Max", "Integer must not be less than 1");
        t.run("Mo: still free");
        assertTrue(saw("Max", "<Mo> still free"));
        t.run("Max: /mute Mo", "Mo: hi");
        t.assertSaid("Max", "Muted Mo permanently!");
        t.assertSaid("Mo", "You are muted permanently!");
        // The second unmute finds no mute left and gives the error checked next.
        t.run("Max: /unmute Mo", "Max: /unmute Mo");
        t.assertSaid("Max", "That player is not muted!");
    }

    // Jobs 21 and 24: a one-minute mute and a one-minute jail run out in the same real wait.

    @Test
    void muteAndJailEndByThemselves() throws Exception {
        // Both last one minute so a single 61-second wait covers them; YARD in capitals still
        // finds the stored 'yard' jail.
        t.run("join Gus", "join Jade", "Max: /mute Gus 1", "Jack: /jail Jade 1 YARD");
        t.assertSaid("Jack", "Jailed Jade for 1 minutes!");
        t.assertAt("Jade", 50, 64, 50);
        t.run("Gus: too soon");
        assertFalse(saw("Max", "<Gus> too soon"));
        t.waitSeconds(61);
        // Jade is moved away and one tick run, so a jail still in force would have put her back at
        // 50, 64, 50.
        t.run("Gus: free again", "tp Jade 200 64 200");
        t.ticks(1);
        assertTrue(saw("Max", "<Gus> free again"));
        t.assertAt("Jade", 200, 64, 200);
        // Once the jail has expired, her entry is also gone from the stored jailed list.
        assertFalse(t.read(t.data("jails/jailed.json")).contains(uuid("Jade")));
    }

    @Test
    void noteAddViewRemove() throws Exception {
        t.run("join Joy", "Max: /note add joy Griefed the spawn");
        t.assertSaid("Max", "Note added for Joy!");
        // Notes are kept in one file per player, named by the uuid helper.
        Path file = t.data("notes/" + uuid("Joy") + ".json");
        assertTrue(t.read(file).contains("Griefed the spawn"));
        t.run("Max: /note view Joy");
        List<String> view = t.take("Max");
        assertTrue(view.stream().anyMatch(line -> line.contains("Notes for Joy (1):")), view.toString());
        // The entry shows its id 1 and the author Max next to the text.
        assertTrue(view.stream().anyMatch(line -> line.contains("[1] Max") && line.contains("Griefed the spawn")), view.toString());
        t.run("Max: /note remove Joy 1", "Max: /note view Joy");
        List<String> after = t.take("Max");
        // Both replies are compared in full, including the chat prefix.
        assertTrue(after.contains("[Arctic's Essentials] Note removed!") && after.contains("[Arctic's Essentials] No notes for Joy."), after.toString());
        // Removing the note rewrites the file without it.
        assertFalse(t.read(file).contains("Griefed"));
    }

    @Test
    void notesNeedOpStopAtTheCapAndRefuseABadId() throws Exception {
        t.run("join Gia", "Milo: /note add Gia hello");
        t.assertSaid("Milo", "Unknown or incomplete command");
        // The cap of 1 is filled by 'first', so 'second' is refused and never written.
        t.run("Max: /note add Gia first", "Max: /note add Gia second");
        t.assertSaid("Max", "Maximum number of notes reached for this player!");
        String notes = t.read(t.data("notes/" + uuid("Gia") + ".json"));
        assertTrue(notes.contains("first") && !notes.contains("second"), notes);
        // Gia holds only note 1, so id 2 is out of range.
        t.run("Max: /note remove Gia 2");
        t.assertSaid("Max", "Invalid note ID!");
    }

    @Test
    void jailHoldsThePlayerUntilUnjail() throws Exception {
        // The jail is stored at Jack's position, 10, 64, 10, which is where Jon is sent later.
        t.run("join Jon", "tp Jack 10 64 10", "Jack: /jail set default");
        t.assertSaid("Jack", "Jail 'default' set!");
        assertTrue(t.read(t.data("jails/jails.json")).contains("\"default\""));
        // yard, moon and default fill maxJails = 3
        t.run("Jack: /jail set cell");
        t.assertSaid("Jack", "Maximum number of jails reached!");
        // Jack first moves away, so Jon ending at 10, 64, 10 comes from the jail and not from
        // Jack. /jail without a jail name is expected to use 'default'.
        t.run("tp Jack 0 64 0", "Jack: /jail jon 5");
        t.assertSaid("Jack", "Jailed Jon for 5 minutes!");
        t.assertSaid("Jon", "You have been jailed for 5 minutes!");
        t.assertAt("Jon", 10, 64, 10);
        assertTrue(t.read(t.data("jails/jailed.json")).contains(uuid("Jon")));
        // About 3 blocks from the jail is left alone. At 30, 64, 30, roughly 28 blocks away, he is
        // pulled back on the next tick.
        t.run("tp Jon 13 64 10");
        t.ticks(1);
        t.assertAt("Jon", 13, 64, 10);
        t.run("tp Jon 30 64 30");
        t.ticks(1);
        t.assertAt("Jon", 10, 64, 10);
        t.run("Jack: /jail list");
        t.assertSaid("Jack", "Jon (default, ");
        // After the unjail, the same move to 30, 64, 30 is no longer undone.
        t.run("Jack: /unjail Jon", "tp Jon 30 64 30");
        t.ticks(1);
        t.assertSaid("Jack", "Unjailed Jon!");
        t.assertAt("Jon", 30, 64, 30);
    }

    @Test
    void jailNeedsOpAPlayerAKnownJailAndSurvivesAMissingDimension() {
        t.run("Milo: /jail list");
        t.assertSaid("Milo", "Unknown or incomplete command");
        // consoleAnswers returns only the replies to this line, and the console has no position to
        // store a jail at.
        assertTrue(t.consoleAnswers("jail set yard2").contains("This command can only be used by players"));
        t.run("Jack: /jail Milo 5 nowhere");
        t.assertSaid("Jack", "Jail 'nowhere' not found!");
        // The moon jail's level is not loaded: Milo stays where he is and nothing breaks.
        t.run("tp Milo 7 64 7", "Jack: /jail Milo 5 moon");
        t.ticks(1);
        t.assertAt("Milo", 7, 64, 7);
        assertFalse(saw("Jack", "unexpected error"));
        // The console is checked as well as Jack's chat, so a failure that never reached a player
        // also counts.
        assertTrue(t.console().stream().noneMatch(line -> line.startsWith("Error")));
    }
}
