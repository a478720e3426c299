/*
 * Drives the warp commands end to end on one TestServer built in start over a temporary world
 * folder, so every test shares the same server, players and saved files. start seeds a server warp
 * and a player warp whose dimension the server does not load, before the server is created. Each
 * test issues commands through t.run and then checks replies with assertSaid, the stored JSON with
 * t.read, or player positions, teleporting players first so that positions checked later do not
 * rest on earlier tests.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 6 and 7: server warps (/setwarp, /warp, /delwarp, /warps; op for set and delete) and player
 * warps (/pwarp set|delete|list|name; only the owner or an op deletes).
 */
class WarpsTest {
    // A location in a dimension this server does not load.
    static final String MOON = "{\"x\":3,\"y\":80,\"z\":3,\"yaw\":0,\"pitch\":0,\"dimension\":\"minecraft:moon\"}";

    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        Path data = dir.resolve("world/arctics_essentials/playerwarps");
        Files.createDirectories(data);
        // Resolves to world/arctics_essentials/warps.json, beside the playerwarps folder, and
        // seeds the server warp moon in the unloaded dimension.
        Files.writeString(data.resolve("../warps.json"), "{\"moon\":" + MOON + "}");
        // Seeds the player warp crater, owned by a player who never joins, in that same unloaded
        // dimension.
        Files.writeString(data.resolve("playerwarps.json"), "{\"warps\":[{\"name\":\"crater\",\"ownerId\":"
                + "\"00000000-0000-0000-0000-000000000000\",\"ownerName\":\"Nobody\",\"location\":" + MOON + "}]}");
        t = new TestServer(dir);
        t.ops("Wade");
        t.run("join Wren", "join Will");
    }

    @Test
    void warpIsSetListedUsedAcrossDimensionsAndDeleted() throws Exception {
        t.run("tp Wade 30 70 -30 minecraft:the_nether", "Wade: /setwarp Market");
        t.assertSaid("Wade", "Warp 'Market' created!");
        // The name typed as Market is stored under the lowercase key market.
        assertTrue(t.read(t.data("warps.json")).contains("\"market\""));
        t.run("tp Wren 0 64 0 minecraft:overworld", "Wren: /warps");
        t.assertSaid("Wren", "- market");
        // Lookup ignores case, while the reply echoes the name as typed.
        t.run("Wren: /warp MARKET");
        t.assertSaid("Wren", "Teleported to warp 'MARKET'!");
        ServerPlayer wren = t.player("Wren");
        // Wren started in the overworld, so this shows the warp also moved the player into the
        // nether.
        assertEquals("minecraft:the_nether", wren.m_9236_().m_46472_().m_135782_().toString());
        assertEquals(30, wren.m_20185_());
        assertEquals(-30, wren.m_20189_());
        t.run("Wade: /delwarp market", "Wren: /warp market");
        t.assertSaid("Wade", "Warp 'market' deleted!");
        t.assertSaid("Wren", "Warp 'market' not found!");
        assertFalse(t.read(t.data("warps.json")).contains("\"market\""));
    }

    @Test
    void setAndDeleteNeedAnOpPlayerAndAWarpInAMissingDimensionFails() throws Exception {
        t.run("Wren: /setwarp quarry");
        t.assertSaid("Wren", "Unknown or incomplete command");
        t.run("Wren: /delwarp moon");
        t.assertSaid("Wren", "Unknown or incomplete command");
        // The console passes the op check but is turned away because it is not a player.
        assertEquals(List.of("This command can only be used by players"), t.consoleAnswers("setwarp quarry"));
        assertFalse(t.read(t.data("warps.json")).contains("quarry"));
        // moon exists in warps.json, but its dimension is not loaded, so the warp must fail and
        // leave Will where tp put him.
        t.run("tp Will 5 64 5", "Will: /warp moon");
        t.assertSaid("Will", "Could not find dimension!");
        assertEquals(5, t.player("Will").m_20185_());
    }

    @Test
    void playerWarpIsSetListedUsedAndDeletedByItsOwner() {
        t.run("tp Wren 40 66 -40", "Wren: /pwarp set Shop", "tp Will 0 64 0", "Will: /pwarp list");
        t.assertSaid("Wren", "Player warp 'Shop' set!");
        // Player warps are listed with the case they were set with, plus the owner's name.
        t.assertSaid("Will", "- Shop (by Wren)");
        t.run("Will: /pwarp SHOP");
        t.assertSaid("Will", "Teleported to player warp 'SHOP' (by Wren)!");
        assertEquals(40, t.player("Will").m_20185_());
        assertEquals(66, t.player("Will").m_20186_());
        t.run("Wren: /pwarp delete shop", "Will: /pwarp shop");
        t.assertSaid("Wren", "Player warp 'shop' deleted!");
        t.assertSaid("Will", "Player warp 'shop' not found!");
    }

    @Test
    void onlyOwnerOrOpDeletesAndAPlayerWarpInAMissingDimensionFails() {
        t.run("Will: /pwarp set Stall", "Wren: /pwarp delete stall");
        t.assertSaid("Wren", "You can only delete your own player warps!");
        // Wade does not own Stall but may delete it as an op.
        t.run("Wade: /pwarp delete stall", "Wren: /pwarp stall");
        t.assertSaid("Wade", "Player warp 'stall' deleted!");
        t.assertSaid("Wren", "Player warp 'stall' not found!");
        assertEquals(List.of("This command can only be used by players"), t.consoleAnswers("pwarp set x"));
        // crater comes from the seeded playerwarps.json and points at the unloaded dimension.
        t.run("tp Wren 6 64 6", "Wren: /pwarp crater");
        t.assertSaid("Wren", "Unable to find dimension!");
        assertEquals(6, t.player("Wren").m_20185_());
    }

}
