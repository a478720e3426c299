/*
 * Stores named spawn points in a map keyed by lowercased name and mirrors them to spawns.json in a
 * spawns subfolder. The constructor creates the folder and loads the file, and setSpawn rewrites
 * the whole file after each change.
 */
package com.bravorix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class SpawnManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Public fields and a no-argument constructor let Gson fill instances from the spawns list.
     */
    public static class SpawnLocation {
        public String name;
        public PlayerDataManager.HomeLocation location;

        public SpawnLocation() {}

        public SpawnLocation(String name, PlayerDataManager.HomeLocation location) {
            this.name = name;
            this.location = location;
        }
    }

    private final Path dataFolder;
    private final Map<String, SpawnLocation> spawns = new HashMap<>();

    public SpawnManager(Path dataFolder) {
        this.dataFolder = dataFolder.resolve("spawns");
        try {
            Files.createDirectories(this.dataFolder);
            loadSpawns();
        } catch (IOException e) {
            LOGGER.error("Failed to create spawns folder", e);
        }
    }

    public void setSpawn(String name, PlayerDataManager.HomeLocation location) {
        // Replaces any spawn with the same name, ignoring case; the record keeps the name as
        // given.
        spawns.put(name.toLowerCase(), new SpawnLocation(name, location));
        saveSpawns();
    }

    public SpawnLocation getSpawn(String name) {
        return spawns.get(name.toLowerCase());
    }

    /**
     * Because keys are lowercased, this finds a spawn set under any capitalisation of "default":
     * setSpawn("Default", loc) is found here. Returns null when none is set.
     */
    public SpawnLocation getDefaultSpawn() {
        return spawns.get("default");
    }

    public List<SpawnLocation> getAllSpawns() {
        // Returns a fresh list, so callers can change it without touching the map.
        return new ArrayList<>(spawns.values());
    }

    private void loadSpawns() {
        File file = dataFolder.resolve("spawns.json").toFile();
        if (!file.exists()) return;

        try (FileReader reader = new FileReader(file)) {
            SpawnsData data = GSON.fromJson(reader, SpawnsData.class);
            if (data != null && data.spawns != null) {
                for (SpawnLocation spawn : data.spawns) {
                    // When names match ignoring case, the later entry wins.
                    spawns.put(spawn.name.toLowerCase(), spawn);
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load spawns", e);
        }
    }

    private void saveSpawns() {
        File file = dataFolder.resolve("spawns.json").toFile();
        SpawnsData data = new SpawnsData();
        data.spawns = new ArrayList<>(spawns.values());

        // The file is rewritten whole from the current map each time.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save spawns", e);
        }
    }

    /**
     * Wrapper that gives the file a single spawns array.
     */
    private static class SpawnsData {
        public List<SpawnLocation> spawns = new ArrayList<>();
    }
}
