/*
 * Keeps author-tagged notes per player as one JSON file per UUID in a "notes" subfolder of the
 * given path. Each player's file is loaded lazily on first access and the list is cached. addNote
 * and removeNote change the cached list and then rewrite that player's file, and saveAll rewrites
 * every cached player.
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

public class NotesManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dataFolder;
    /**
     * getNotes returns the cached lists themselves, so the indexes removeNote takes refer to this
     * order, with the earliest added first.
     */
    private final Map<UUID, List<Note>> notesCache = new HashMap<>();

    public NotesManager(Path dataFolder) {
        this.dataFolder = dataFolder.resolve("notes");
        try {
            Files.createDirectories(this.dataFolder);
        } catch (IOException e) {
            LOGGER.error("Failed to create notes folder", e);
        }
    }

    public void addNote(UUID playerId, String author, String note) {
        List<Note> notes = getNotes(playerId);
        // The timestamp is epoch milliseconds at the time the note is added.
        notes.add(new Note(author, note, System.currentTimeMillis()));
        saveNotes(playerId, notes);
    }

    public List<Note> getNotes(UUID playerId) {
        // A missing or unreadable file becomes an empty cached list, so the file is not read again
        // for that player.
        return notesCache.computeIfAbsent(playerId, id -> {
            List<Note> notes = loadNotes(id);
            return notes != null ? notes : new ArrayList<>();
        });
    }

    public boolean removeNote(UUID playerId, int index) {
        List<Note> notes = getNotes(playerId);
        // The index is zero-based into the cached list. With three notes, 0 to 2 remove a note,
        // while 3 or -1 return false and write nothing.
        if (index >= 0 && index < notes.size()) {
            notes.remove(index);
            saveNotes(playerId, notes);
            return true;
        }
        return false;
    }

    private List<Note> loadNotes(UUID playerId) {
        File file = dataFolder.resolve(playerId.toString() + ".json").toFile();
        if (!file.exists()) {
            return null;
        }

        try (FileReader reader = new FileReader(file)) {
            NotesData data = GSON.fromJson(reader, NotesData.class);
            // For an empty file Gson returns null, which is treated as no notes.
            return data != null ? data.notes : new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load notes for " + playerId, e);
            return null;
        }
    }

    private void saveNotes(UUID playerId, List<Note> notes) {
        File file = dataFolder.resolve(playerId.toString() + ".json").toFile();
        NotesData data = new NotesData();
        data.notes = notes;

        // FileWriter truncates the file, so afterward it holds only the list passed in.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save notes for " + playerId, e);
        }
    }

    public void saveAll() {
        for (Map.Entry<UUID, List<Note>> entry : notesCache.entrySet()) {
            saveNotes(entry.getKey(), entry.getValue());
        }
    }

    public static class Note {
        public String author;
        public String note;
        public long timestamp;

        public Note() {
        }

        public Note(String author, String note, long timestamp) {
            this.author = author;
            this.note = note;
            this.timestamp = timestamp;
        }
    }

    private static class NotesData {
        public List<Note> notes = new ArrayList<>();
    }
}
