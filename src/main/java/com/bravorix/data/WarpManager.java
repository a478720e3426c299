/*
 * Keeps server warps as a map from name to location and stores that map as a JSON object in
 * warps.json, directly in the given folder. The constructor loads the file once; setWarp and any
 * deleteWarp that removes a warp rewrite it right away.
 */
package com.bravorix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

public class WarpManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final MinecraftServer server;
    private final Path warpFile;
    private final Map<String, PlayerDataManager.HomeLocation> warps = new HashMap<>();

    public WarpManager(MinecraftServer server, Path dataFolder) {
        this.server = server;
        this.warpFile = dataFolder.resolve("warps.json");
        loadWarps();
    }

    private void loadWarps() {
        // A missing file just leaves the map empty; nothing is created until the first save.
        if (!Files.exists(warpFile)) {
            LOGGER.info("No warps file found, creating new one");
            return;
        }

        try (FileReader reader = new FileReader(warpFile.toFile())) {
            // The TypeToken keeps the generic map type, so Gson builds HomeLocation values rather
            // than plain maps.
            Map<String, PlayerDataManager.HomeLocation> loaded = GSON.fromJson(reader,
                    new TypeToken<Map<String, PlayerDataManager.HomeLocation>>(){}.getType());
            if (loaded != null) {
                // Keys are taken as they appear in the file.
                warps.putAll(loaded);
                LOGGER.info("Loaded {} warps", warps.size());
            }
        } catch (IOException | JsonParseException e) {
            // Parsing fails before putAll, so on error the map stays empty and the manager carries
            // on.
            LOGGER.error("Failed to load warps", e);
        }
    }

    public void saveWarps() {
        try (FileWriter writer = new FileWriter(warpFile.toFile())) {
            GSON.toJson(warps, writer);
            LOGGER.info("Saved {} warps", warps.size());
        } catch (IOException e) {
            LOGGER.error("Failed to save warps", e);
        }
    }

    public void setWarp(String name, PlayerDataManager.HomeLocation location) {
        // Overwrites any warp with the same lowercased name.
        warps.put(name.toLowerCase(), location);
        saveWarps();
    }
    public PlayerDataManager.HomeLocation getWarp(String name) {
        return warps.get(name.toLowerCase());
    }
    public boolean deleteWarp(String name) {
        // The file is rewritten only when something was removed.
        boolean removed = warps.remove(name.toLowerCase()) != null;
        if (removed) saveWarps();
        return removed;
    }
    public Map<String, PlayerDataManager.HomeLocation> getAllWarps() {
        // Returns a copy, so changes to it don't reach the stored warps.
        return new HashMap<>(warps);
    }

    public boolean warpExists(String name) {
        return warps.containsKey(name.toLowerCase());
    }
}
