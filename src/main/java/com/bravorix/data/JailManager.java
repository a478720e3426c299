/*
 * Keeps named jail locations and the set of jailed players in memory, and saves each to its own
 * JSON file under a "jails" subfolder of the given path. Both files are read once in the
 * constructor, and each change rewrites the whole affected file from the in-memory map. Jail names
 * match case-insensitively through lowercased keys. Jail terms expire lazily: getJailInfo,
 * isJailed and getAllJailedPlayers drop expired entries only when they look at them.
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

public class JailManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dataFolder;
    /**
     * Keyed by lowercased name, while each JailLocation keeps the name as typed, so "Spawn" and
     * "spawn" share one entry.
     */
    private final Map<String, JailLocation> jails = new HashMap<>();
    /**
     * One entry per player; jailing a player who is already jailed replaces the old term and
     * restarts its clock.
     */
    private final Map<UUID, JailInfo> jailedPlayers = new HashMap<>();

    public JailManager(Path dataFolder) {
        this.dataFolder = dataFolder.resolve("jails");
        // If the folder cannot be created, the exception skips both loads and the manager starts
        // empty.
        try {
            Files.createDirectories(this.dataFolder);
            loadJails();
            loadJailedPlayers();
        } catch (IOException e) {
            LOGGER.error("Failed to create jails folder", e);
        }
    }

    public void setJail(String name, PlayerDataManager.HomeLocation location) {
        jails.put(name.toLowerCase(), new JailLocation(name, location));
        saveJails();
    }

    public JailLocation getJail(String name) {
        return jails.get(name.toLowerCase());
    }

    public void deleteJail(String name) {
        jails.remove(name.toLowerCase());
        saveJails();
    }

    public List<JailLocation> getAllJails() {
        return new ArrayList<>(jails.values());
    }

    /**
     * Does nothing if no jail matches jailName. duration is in milliseconds measured against the
     * system clock, and -1 means no expiry. The name is stored as passed rather than lowercased,
     * which getJail tolerates.
     */
    public void jailPlayer(UUID playerId, String jailName, long duration) {
        JailLocation jail = getJail(jailName);
        if (jail == null) {
            return;
        }

        jailedPlayers.put(playerId, new JailInfo(playerId, jailName, System.currentTimeMillis(), duration));
        saveJailedPlayers();
    }

    public void unjailPlayer(UUID playerId) {
        jailedPlayers.remove(playerId);
        saveJailedPlayers();
    }

    public JailInfo getJailInfo(UUID playerId) {
        JailInfo info = jailedPlayers.get(playerId);
        // An expired term is removed and the file rewritten here, so the caller gets null, the
        // same as for a player who was never jailed.
        if (info != null && info.isExpired()) {
            jailedPlayers.remove(playerId);
            saveJailedPlayers();
            return null;
        }
        return info;
    }

    public boolean isJailed(UUID playerId) {
        return getJailInfo(playerId) != null;
    }

    public List<JailInfo> getAllJailedPlayers() {
        // Expired terms are removed from memory only; jailed.json keeps them until the next save.
        jailedPlayers.entrySet().removeIf(entry -> entry.getValue().isExpired());
        return new ArrayList<>(jailedPlayers.values());
    }

    private void loadJails() {
        File file = dataFolder.resolve("jails.json").toFile();
        if (!file.exists()) {
            return;
        }

        try (FileReader reader = new FileReader(file)) {
            JailsData data = GSON.fromJson(reader, JailsData.class);
            if (data != null && data.jails != null) {
                for (JailLocation jail : data.jails) {
                    // Loaded jails are re-keyed by lowercased name to match setJail and getJail.
                    jails.put(jail.name.toLowerCase(), jail);
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load jails", e);
        }
    }

    private void saveJails() {
        File file = dataFolder.resolve("jails.json").toFile();
        JailsData data = new JailsData();
        data.jails = new ArrayList<>(jails.values());

        // FileWriter truncates the file, so afterward it holds exactly the current map.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save jails", e);
        }
    }

    private void loadJailedPlayers() {
        File file = dataFolder.resolve("jailed.json").toFile();
        if (!file.exists()) {
            return;
        }

        try (FileReader reader = new FileReader(file)) {
            JailedData data = GSON.fromJson(reader, JailedData.class);
            if (data != null && data.jailed != null) {
                for (JailInfo info : data.jailed) {
                    jailedPlayers.put(info.playerId, info);
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load jailed players", e);
        }
    }

    private void saveJailedPlayers() {
        File file = dataFolder.resolve("jailed.json").toFile();
        JailedData data = new JailedData();
        data.jailed = new ArrayList<>(jailedPlayers.values());

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save jailed players", e);
        }
    }

    public static class JailLocation {
        public String name;
        public PlayerDataManager.HomeLocation location;

        /**
         * The empty constructors on these classes let Gson create instances when reading JSON.
         */
        public JailLocation() {
        }

        public JailLocation(String name, PlayerDataManager.HomeLocation location) {
            this.name = name;
            this.location = location;
        }
    }

    public static class JailInfo {
        public UUID playerId;
        public String jailName;
        public long jailTime;
        public long duration;

        public JailInfo() {
        }

        public JailInfo(UUID playerId, String jailName, long jailTime, long duration) {
            this.playerId = playerId;
            this.jailName = jailName;
            this.jailTime = jailTime;
            this.duration = duration;
        }

        public boolean isExpired() {
            if (duration == -1) {
                return false;
            }
            // Example: a player jailed at 1000 with duration 60000 stays jailed through 61000 and
            // is expired once the clock passes 61000.
            return System.currentTimeMillis() - jailTime > duration;
        }
    }

    private static class JailsData {
        public List<JailLocation> jails = new ArrayList<>();
    }

    private static class JailedData {
        public List<JailInfo> jailed = new ArrayList<>();
    }
}
