/*
 * Keeps per-player records of named homes, a history of back locations, homes shared by other
 * players and simple counters. Each record is stored as its own JSON file, named by the player's
 * UUID, in a folder under the server's world directory. getPlayerData is the way in: it returns
 * the cached record, or loads it from disk on first use, and the record then stays in an in-memory
 * map. Changes to a record stay in memory until savePlayerData or saveAll writes them back with
 * Gson. HomeLocation is the position value that the warp and spawn managers use as well.
 */
package com.bravorix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import com.bravorix.config.TeleportConfig;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public class PlayerDataManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Immutable position with rotation, and the dimension kept as a string; Gson writes these six
     * fields under their names, so renaming one changes the stored JSON key.
     */
    public static class HomeLocation {
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;
        private final String dimension;

        public HomeLocation(double x, double y, double z, float yaw, float pitch, String dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.dimension = dimension;
        }

        /**
         * Reads five numeric values and the dimension from the entity and passes them in the
         * constructor's order (x, y, z, yaw, pitch, dimension); the dimension is stored as the
         * string form of its key.
         */
        public static HomeLocation fromEntity(Entity entity) {
            return new HomeLocation(
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    entity.m_146908_(),
                    entity.m_146909_(),
                    entity.m_9236_().m_46472_().m_135782_().toString()
            );
        }

        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public String getDimension() { return dimension; }
    }

    /**
     * One player's saved state; the whole object, including its maps and list, is what Gson writes
     * to and reads from the player's file.
     */
    public static class PlayerData {
        private final UUID playerId;
        /**
         * Keyed by the lowercased home name, so setHome("Base") and getHome("BASE") reach the same
         * entry.
         */
        private final Map<String, HomeLocation> homes = new HashMap<>();
        private final List<HomeLocation> backHistory = new ArrayList<>();
        /**
         * Maps an owner's UUID to the lowercased names of that owner's homes.
         */
        private final Map<UUID, Set<String>> sharedHomes = new HashMap<>();
        private long firstJoinTime;
        private long totalPlaytime;
        private long lastSeen;
        private int deathCount;
        private int teleportCount;
        private int homeUsageCount;

        /**
         * Both timestamps start at the current time in milliseconds when a new record is made.
         */
        public PlayerData(UUID playerId) {
            this.playerId = playerId;
            this.firstJoinTime = System.currentTimeMillis();
            this.lastSeen = System.currentTimeMillis();
        }

        public UUID getPlayerId() { return playerId; }
        /**
         * Returns the live map, so entries put into it directly skip the lowercasing that setHome
         * does.
         */
        public Map<String, HomeLocation> getHomes() { return homes; }
        /**
         * Replaces any home already stored under the same name, ignoring case.
         */
        public void setHome(String name, HomeLocation location) {
            this.homes.put(name.toLowerCase(), location);
        }
        public HomeLocation getHome(String name) {
            return this.homes.get(name.toLowerCase());
        }
        /**
         * True only when a home with that name existed and was removed.
         */
        public boolean deleteHome(String name) {
            return this.homes.remove(name.toLowerCase()) != null;
        }

        // Back location history
        public List<HomeLocation> getBackHistory() { return backHistory; }
        /**
         * The newest entry goes at the end. With backHistorySize 3, a fourth add drops the first
         * one. A size of 0 or less disables trimming. After the size is lowered, the next add
         * trims the history down to it.
         */
        public void addBackLocation(HomeLocation location) {
            backHistory.add(location);
            // Drop the oldest entries while the configured history size is exceeded
            int maxSize = TeleportConfig.backHistorySize;
            while (maxSize > 0 && backHistory.size() > maxSize) {
                backHistory.remove(0);
            }
        }
        /**
         * Reads the newest back entry without removing it; null when the history is empty.
         */
        public HomeLocation getLastLocation() {
            return backHistory.isEmpty() ? null : backHistory.get(backHistory.size() - 1);
        }
        // Deprecated alias for addBackLocation
        @Deprecated
        public void setLastLocation(HomeLocation location) { addBackLocation(location); }

        public Map<UUID, Set<String>> getSharedHomes() { return sharedHomes; }
        /**
         * Kept on the record of the player given access, keyed by the owner who shared the home.
         * Sharing the same name twice leaves a single entry in the set.
         */
        public void shareHome(UUID ownerId, String homeName) {
            sharedHomes.computeIfAbsent(ownerId, k -> new HashSet<>()).add(homeName.toLowerCase());
        }
        /**
         * Removes the owner's entry once its last share is gone, so the map never holds empty
         * sets.
         */
        public void unshareHome(UUID ownerId, String homeName) {
            Set<String> shared = sharedHomes.get(ownerId);
            if (shared != null) {
                shared.remove(homeName.toLowerCase());
                if (shared.isEmpty()) {
                    sharedHomes.remove(ownerId);
                }
            }
        }
        /**
         * True for this record's own player id whatever the name; for any other id, it checks the
         * set stored under that id in sharedHomes and matches the name without regard to case.
         */
        public boolean hasAccessToHome(UUID playerId, String homeName) {
            if (playerId.equals(this.playerId)) return true;
            Set<String> shared = sharedHomes.get(playerId);
            return shared != null && shared.contains(homeName.toLowerCase());
        }

        // Stats tracking
        public long getFirstJoinTime() { return firstJoinTime; }
        public void setFirstJoinTime(long time) { this.firstJoinTime = time; }
        public long getTotalPlaytime() { return totalPlaytime; }
        /**
         * Adds to the running total, in whatever unit the caller passes.
         */
        public void addPlaytime(long time) { this.totalPlaytime += time; }
        public long getLastSeen() { return lastSeen; }
        public void setLastSeen(long time) { this.lastSeen = time; }
        public int getDeathCount() { return deathCount; }
        public void incrementDeathCount() { this.deathCount++; }
        public int getTeleportCount() { return teleportCount; }
        public void incrementTeleportCount() { this.teleportCount++; }
        public int getHomeUsageCount() { return homeUsageCount; }
        public void incrementHomeUsageCount() { this.homeUsageCount++; }
    }

    private final MinecraftServer server;
    private final Path dataFolder;
    /**
     * Every record fetched through getPlayerData stays here, and saveAll writes all of them.
     */
    private final Map<UUID, PlayerData> playerDataCache = new HashMap<>();

    public PlayerDataManager(MinecraftServer server) {
        this.server = server;
        // The folder sits inside the directory the server resolves for this LevelResource, so each
        // world keeps its own player files.
        this.dataFolder = server.m_129843_(LevelResource.f_78182_).resolve("arctics_essentials");

        try {
            Files.createDirectories(dataFolder);
            LOGGER.info("Arctic's Essentials data folder created at: " + dataFolder);
        } catch (IOException e) {
            // The failure is only logged; the manager is still built, and later file reads and
            // writes log their own errors.
            LOGGER.error("Failed to create data folder", e);
        }
    }
    public PlayerData getPlayerData(UUID playerId) {
        // On a cache miss the file is read once. A missing, empty or unreadable file yields a
        // fresh record, which is cached but not written until it is saved. A failed load is not
        // retried while the record stays cached.
        return playerDataCache.computeIfAbsent(playerId, id -> {
            PlayerData data = loadPlayerData(id);
            return data != null ? data : new PlayerData(id);
        });
    }
    /**
     * Only cached records are written; an id never fetched through getPlayerData does nothing.
     */
    public void savePlayerData(UUID playerId) {
        PlayerData data = playerDataCache.get(playerId);
        if (data != null) {
            savePlayerData(data);
        }
    }

    private PlayerData loadPlayerData(UUID playerId) {
        File file = dataFolder.resolve(playerId.toString() + ".json").toFile();

        // No file means the player has no saved state yet, and the caller turns that into a new
        // record.
        if (!file.exists()) {
            return null;
        }

        try (FileReader reader = new FileReader(file)) {
            return GSON.fromJson(reader, PlayerData.class);
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load player data for " + playerId, e);
            return null;
        }
    }
    private void savePlayerData(PlayerData data) {
        File file = dataFolder.resolve(data.getPlayerId().toString() + ".json").toFile();

        // FileWriter truncates the existing file, so each save rewrites the whole record.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save player data for " + data.getPlayerId(), e);
        }
    }
    /**
     * Writes every cached record, including ones that were only read.
     */
    public void saveAll() {
        for (PlayerData data : playerDataCache.values()) {
            savePlayerData(data);
        }
    }
}
