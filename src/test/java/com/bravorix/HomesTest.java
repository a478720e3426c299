package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: homes.
 */
class HomesTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir);
    }

    @Test
    void homeTakesThePlayerBackWhereSethomeWasRun() {
        t.run("join Hana", "tp Hana 12 70 -4", "Hana: /sethome base", "tp Hana 100 64 100", "Hana: /home base");
        ServerPlayer hana = t.player("Hana");
        assertEquals(12, hana.m_20185_());
        assertEquals(70, hana.m_20186_());
        assertEquals(-4, hana.m_20189_());
        t.assertSaid("Hana", "Teleported to home 'base'!");
    }
}
