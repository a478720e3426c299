// Stand-in for the host (Minecraft): the names and UUIDs of every player who joined, kept in usercache.json.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Loads lower-cased names and profiles from a JSON file once and rewrites the whole file on each
 * add; unlike Minecraft's cache, entries never expire and a missing name is never looked up
 * online.
 */
public class GameProfileCache {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private record Entry(String name, String uuid) {
    }

    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                for (Entry entry : GSON.fromJson(Files.readString(file), Entry[].class)) {
                    byName.put(entry.name().toLowerCase(Locale.ROOT), new GameProfile(UUID.fromString(entry.uuid()), entry.name()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Names match ignoring case.
     */
    public Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        try {
            Files.writeString(file, GSON.toJson(byName.values().stream()
                    .map(p -> new Entry(p.getName(), p.getId().toString())).toArray(Entry[]::new)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
