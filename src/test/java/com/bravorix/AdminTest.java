/*
 * Drives one shared test server through the admin commands for healing, feeding, flight, god mode,
 * walk and fly speed, game mode shortcuts and /kickme, and checks both the chat lines and the
 * player state each leaves. The server starts once in a temporary folder with Ada and Amy as ops
 * and Abe as a plain player. Every test works on that same server, so state one test leaves on a
 * player is seen by the next. Commands go in through t.run as console lines or as "Name: /command"
 * lines, and assertSaid, take and assertConsoleSaid check what each side was told.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.bravorix.config.AdminConfig;
import com.bravorix.config.StatisticsConfig;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /heal, /feed, /fly, /god, /speed, /flyspeed and /gms /gmc /gma /gmsp; /kickme.
 */
class AdminTest {
    /**
     * Each entry is sent once by the non-op Abe, who must get the unknown-command reply, and once
     * by the console, which must get the players-only reply; the speed entries carry an argument
     * so the command is complete.
     */
    private static final List<String> OP_COMMANDS = List.of(
            "heal", "feed", "fly", "god", "speed 2", "speed reset", "flyspeed 2", "flyspeed reset",
            "gms", "gmc", "gma", "gmsp");

    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir);
        t.ops("Ada", "Amy");
        // Abe joins without op rights, giving the tests a player that the op-only commands must
        // refuse.
        t.run("join Abe");
    }

    @Test
    void healRestoresHealthAndFoodAndFeedFillsANamedPlayer() {
        ServerPlayer ada = t.player("Ada");
        ServerPlayer abe = t.player("Abe");
        // No console line sets food.
        ada.m_36324_().m_38705_(4);
        abe.m_36324_().m_38705_(3);
        // Ada takes 7 damage first so /heal has health to restore; the checks then expect full
        // health 20.0 and food 20, up from the 4 set above.
        t.run("damage Ada 7", "Ada: /heal");
        t.assertSaid("Ada", "You have been healed!");
        assertEquals(20.0F, ada.m_21223_());
        assertEquals(20, ada.m_36324_().m_38702_());

        // The lowercase name still finds Abe, and both the sender and the target are told.
        t.run("Ada: /feed abe");
        t.assertSaid("Ada", "Abe has been fed!");
        t.assertSaid("Abe", "You have been fed!");
        assertEquals(20, abe.m_36324_().m_38702_());
    }

    @Test
    void flyTogglesMayflyAndTellsTheClient() {
        ServerPlayer ada = t.player("Ada");
        t.run("Ada: /fly");
        List<String> said = t.take("Ada");
        // The client must get an abilities packet with mayfly true, flying still false, and the
        // default walk 0.1 and fly 0.05 speeds.
        assertTrue(said.contains("Flight enabled!") && said.contains("(packet) player_abilities mayfly true, flying false, walk 0.1, fly 0.05"), said.toString());
        assertTrue(ada.m_150110_().f_35936_);
        // Set by hand so that the next /fly must clear this field as well, not just the one the
        // first toggle turned on.
        ada.m_150110_().f_35935_ = true;
        t.run("Ada: /fly");
        t.assertSaid("Ada", "Flight disabled!");
        assertFalse(ada.m_150110_().f_35936_);
        assertFalse(ada.m_150110_().f_35935_);
    }

    @Test
    void godStopsDamageUntilTheConsoleTurnsItOff() {
        ServerPlayer amy = t.player("Amy");
        // The 5 damage is dealt while god mode is on, so health must stay at 20.0 and the console
        // reports the damage as refused.
        t.run("Amy: /god", "damage Amy 5");
        t.assertSaid("Amy", "God mode enabled!");
        assertEquals(20.0F, amy.m_21223_());
        t.assertConsoleSaid("Amy cannot take damage");

        // From the console the name is typed in lowercase; the same 5 damage then takes Amy from
        // 20.0 to 15.0.
        t.run("god amy", "damage Amy 5");
        t.assertConsoleSaid("God mode disabled for Amy!");
        t.assertSaid("Amy", "God mode disabled!");
        assertEquals(15.0F, amy.m_21223_());
    }

    @Test
    void feedGodAndStatsTurnedOffAfterStartRefuseANamedPlayerToo() {
        ServerPlayer abe = t.player("Abe");
        abe.m_36324_().m_38705_(3);
        // What a config reload leaves behind; the commands stay registered.
        AdminConfig.feedEnabled = false;
        AdminConfig.godEnabled = false;
        StatisticsConfig.enabled = false;
        try {
            t.run("Ada: /feed Abe");
            t.assertSaid("Ada", "/feed is disabled!");
            t.run("Ada: /god Abe");
            t.assertSaid("Ada", "/god is disabled!");
            t.run("Ada: /stats Abe");
            t.assertSaid("Ada", "Statistics are disabled!");
        } finally {
            // Restored in finally because these flags are static and read by every other test on
            // this server; a failed assert would otherwise leave the commands off.
            AdminConfig.feedEnabled = true;
            AdminConfig.godEnabled = true;
            StatisticsConfig.enabled = true;
        }
        // Abe's food stays at the 3 set above, so the refused /feed changed nothing.
        assertEquals(3, abe.m_36324_().m_38702_());
        assertFalse(abe.m_20147_());
    }

    @Test
    void speedAndFlyspeedScaleTheDefaultsWithinTheirBounds() {
        ServerPlayer ada = t.player("Ada");
        // Speeds scale the defaults: walk 0.1 times 5 gives 0.5, and fly 0.05 times 20 gives 1.0
        // at the top of the range.
        t.run("Ada: /speed 5", "Ada: /flyspeed 20");
        t.assertSaid("Ada", "Fly speed set to 20!");
        assertEquals(0.5F, ada.m_150110_().getWalkingSpeed(), 1e-6);
        assertEquals(1.0F, ada.m_150110_().getFlyingSpeed(), 1e-6);

        // 21 is over the bound of 20, so the argument parser refuses it and the walk speed keeps
        // its 0.5.
        t.run("Ada: /speed 21");
        t.assertSaid("Ada", "Integer must not be more than 20, found 21");
        assertEquals(0.5F, ada.m_150110_().getWalkingSpeed(), 1e-6);

        // 0 means the default, not a standstill.
        t.run("Ada: /speed 0");
        t.assertSaid("Ada", "Walk speed set to default (1)!");
        assertEquals(0.1F, ada.m_150110_().getWalkingSpeed(), 1e-6);

        // The 7 is set first so reset has a change to undo; both speeds then read back as the
        // defaults 0.1 and 0.05.
        t.run("Ada: /speed 7", "Ada: /speed reset", "Ada: /flyspeed reset");
        t.assertSaid("Ada", "Fly speed reset to default!");
        assertEquals(0.1F, ada.m_150110_().getWalkingSpeed(), 1e-6);
        assertEquals(0.05F, ada.m_150110_().getFlyingSpeed(), 1e-6);
    }

    @Test
    void gamemodeShortcutsSetEachMode() {
        ServerPlayer ada = t.player("Ada");
        // Survival comes last, so the loop leaves Ada in survival.
        for (String[] shortcut : new String[][] {{"gmc", "creative"}, {"gma", "adventure"}, {"gmsp", "spectator"}, {"gms", "survival"}}) {
            t.run("Ada: /" + shortcut[0]);
            t.assertSaid("Ada", "Gamemode set to " + shortcut[1] + "!");
            assertEquals(shortcut[1], ada.f_8941_.m_9290_().m_46405_());
        }
    }

    @Test
    void job15CommandsNeedAnOpAndAPlayer() {
        ServerPlayer abe = t.player("Abe");
        abe.m_36324_().m_38705_(3);
        for (String command : OP_COMMANDS) {
            t.run("Abe: /" + command);
            t.assertSaid("Abe", "Unknown or incomplete command");
            // The console passes the op check but is refused because each of these commands acts
            // on the sender as a player.
            t.run(command);
            t.assertConsoleSaid("This command can only be used by players");
        }
        assertEquals(3, abe.m_36324_().m_38702_());
        assertFalse(abe.m_150110_().f_35936_);
        assertEquals("survival", abe.f_8941_.m_9290_().m_46405_());
    }

    @Test
    void kickmeDisconnectsThePlayerAndDropsThemFromTheList() {
        t.run("join Ari");
        ServerPlayer ari = t.player("Ari");
        // Clears Ada's earlier lines so the leave message checked below comes from this kick.
        t.take("Ada");
        t.run("Ari: /kickme");
        t.assertSaid("Ari", "(disconnected) You kicked yourself!");
        assertFalse(ari.f_8906_.isConnected());
        // Null here shows Ari was dropped from the server's players, not only disconnected.
        assertNull(t.server.m_6846_().getPlayerByName("Ari"));
        t.assertSaid("Ada", "Ari left the game");

        t.run("kickme");
        t.assertConsoleSaid("This command can only be used by players");
    }

}
