package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Temporary home of the mended faults' tests of jobs 9, 12, 19 and 20.
 */
class MendsTest {
    @Test
    void backHistoryIsTrimmedOnceItsSizeIsLowered(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir);
        t.run("join Zed");
        for (int i = 0; i < 5; i++) {
            t.run("Zed: /jump");
        }
        t.stop();
        t = new TestServer(dir, Map.of("teleport.toml", "backHistorySize = 3\n"));
        t.run("join Zed", "Zed: /jump", "Zed: /back 4");
        t.assertSaid("Zed", "You only have 3 location(s) in your back history!");
    }

    @Test
    void warmupCountdownSendsEachCountOnce(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir, Map.of("teleport.toml", "delay = 3\n"));
        t.ops("Yara");
        t.run("join Yul", "tp Yara 20 64 20", "Yara: /tphere Yul");
        t.waitSeconds(3.3);
        var lines = t.take("Yul");
        assertEquals(1, lines.stream().filter(l -> l.equals("Teleporting in 2 seconds...")).count(), lines.toString());
        assertEquals(1, lines.stream().filter(l -> l.equals("Teleporting in 1 seconds...")).count(), lines.toString());
        assertEquals(20, t.player("Yul").m_20185_());
    }
}
