/*
 * Starts a fresh server per test, each in its own folder, to check the config files written at
 * start and how their values are applied. The first test counts the files under
 * config/arctics_essentials and reads admin.toml. The second writes admin.toml and moderator.toml
 * before start, then checks the commands and reads moderator.toml back.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 and 2: the mod loads through mods.toml and its subscribers, writes its ten config files,
 * registers its commands, and honours the flags and ranges in its TOML files.
 */
class StartTest {
    @Test
    void modLoadsWritesConfigsAndRegistersCommands(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir);
        Path configs = dir.resolve("config/arctics_essentials");
        try (var files = Files.list(configs)) {
            // An exact count, so adding or dropping a config file changes it.
            assertEquals(10, files.count());
        }
        String admin = Files.readString(configs.resolve("admin.toml"));
        // The file carries a comment line for each option as well as its value.
        assertTrue(admin.contains("# Enable /heal command") && admin.contains("healEnabled = true"), admin);
        t.ops("Ann");
        t.run("Ann: /heal");
        t.assertSaid("Ann", "You have been healed!");
    }

    @Test
    void falseFlagLeavesCommandOutAndOutOfRangeValueIsClamped(@TempDir Path dir) throws Exception {
        TestServer t = new TestServer(dir, Map.of(
                "admin.toml", "healEnabled = false\n",
                "moderator.toml", "afkTimeout = 1\n"));
        t.ops("Ben");
        t.run("Ben: /heal");
        // healEnabled = false leaves /heal unregistered while /feed from the same file still
        // works.
        t.assertSaid("Ben", "Unknown or incomplete command");
        t.run("Ben: /feed");
        t.assertSaid("Ben", "You have been fed!");
        String moderator = Files.readString(dir.resolve("config/arctics_essentials/moderator.toml"));
        // afkTimeout = 1 is below its allowed range and is written back as 10.
        assertTrue(moderator.contains("afkTimeout = 10"), moderator);
    }
}
