/*
 * Holds warps that players create, each with its owner's UUID and name, in a map keyed by the
 * lowercased warp name. The whole map is mirrored to a single playerwarps.json inside a
 * playerwarps subfolder. The constructor creates the folder and loads the file. setPlayerWarp and
 * deletePlayerWarp change the map and then rewrite the file at once, so the disk copy follows each
 * change.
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
import java.util.UUID;

import org.slf4j.Logger;

public class PlayerWarpManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Public fields and the no-argument constructor let Gson build instances straight from the
     * JSON list.
     */
    public static class PlayerWarp {
        public String name;
        public UUID ownerId;
        public String ownerName;
        public PlayerDataManager.HomeLocation location;

        public PlayerWarp() {}

        public PlayerWarp(String name, UUID ownerId, String ownerName, PlayerDataManager.HomeLocation location) {
            this.name = name;
            this.ownerId = ownerId;
            this.ownerName = ownerName;
            this.location = location;
        }
    }

    private final Path dataFolder;
    /**
     * The stored warp keeps its name as typed, while the key is the lowercase form.
     */
    private final Map<String, PlayerWarp> playerWarps = new HashMap<>();

    public PlayerWarpManager(Path dataFolder) {
        this.dataFolder = dataFolder.resolve("playerwarps");
        try {
            Files.createDirectories(this.dataFolder);
            // Loading is skipped if the folder can't be created; the manager then starts with no
            // warps.
            loadPlayerWarps();
        } catch (IOException e) {
            LOGGER.error("Failed to create player warps folder", e);
        }
    }

    /**
     * A warp with the same name, ignoring case, is replaced whoever owned it.
     */
    public void setPlayerWarp(String name, UUID ownerId, String ownerName, PlayerDataManager.HomeLocation location) {
        playerWarps.put(name.toLowerCase(), new PlayerWarp(name, ownerId, ownerName, location));
        savePlayerWarps();
    }

    public PlayerWarp getPlayerWarp(String name) {
        return playerWarps.get(name.toLowerCase());
    }

    /**
     * The file is rewritten even when no warp had that name.
     */
    public void deletePlayerWarp(String name) {
        playerWarps.remove(name.toLowerCase());
        savePlayerWarps();
    }

    /**
     * Returns a new list, but the warp objects in it are the ones held in the map.
     */
    public List<PlayerWarp> getAllPlayerWarps() {
        return new ArrayList<>(playerWarps.values());
    }

    /**
     * Scans every warp; returns an empty list when the owner has none.
     */
    public List<PlayerWarp> getPlayerWarpsByOwner(UUID ownerId) {
        List<PlayerWarp> result = new ArrayList<>();
        for (PlayerWarp warp : playerWarps.values()) {
            if (warp.ownerId.equals(ownerId)) {
                result.add(warp);
            }
        }
        return result;
    }

    private void loadPlayerWarps() {
        File file = dataFolder.resolve("playerwarps.json").toFile();
        if (!file.exists()) return;

        try (FileReader reader = new FileReader(file)) {
            PlayerWarpData data = GSON.fromJson(reader, PlayerWarpData.class);
            if (data != null && data.warps != null) {
                for (PlayerWarp warp : data.warps) {
                    // Entries are keyed again by lowercased name; if two names match ignoring
                    // case, the later one in the list wins.
                    playerWarps.put(warp.name.toLowerCase(), warp);
                }
            }
        } catch (IOException | JsonParseException e) {
            // Failures are logged, and any warps put into the map before the failure stay.
            LOGGER.error("Failed to load player warps", e);
        }
    }

    public void savePlayerWarps() {
        File file = dataFolder.resolve("playerwarps.json").toFile();
        PlayerWarpData data = new PlayerWarpData();
        data.warps = new ArrayList<>(playerWarps.values());

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save player warps", e);
        }
    }

    /**
     * Wraps the list so the file is an object holding a single warps array.
     */
    private static class PlayerWarpData {
        public List<PlayerWarp> warps = new ArrayList<>();
    }
}
