/*
 * Stores mail per recipient as one JSON file per recipient UUID, in a mail folder under a path
 * obtained from the server. getMail loads a recipient's file on first access and caches the list.
 * addMail and clearMail change the cache and then rewrite that recipient's file, and saveAll
 * rewrites every cached recipient.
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

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public class MailManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final MinecraftServer server;
    private final Path dataFolder;
    /**
     * Holds each recipient's live list. getMail returns these same objects, so a caller's changes
     * land in the cache and reach disk on the next save.
     */
    private final Map<UUID, List<MailMessage>> mailCache = new HashMap<>();

    public MailManager(MinecraftServer server) {
        this.server = server;
        // Resolves an arctics_essentials/mail folder under the server-derived base path. The
        // folder is created below, and a failure there is only logged.
        this.dataFolder = server.m_129843_(LevelResource.f_78182_).resolve("arctics_essentials").resolve("mail");

        try {
            Files.createDirectories(dataFolder);
        } catch (IOException e) {
            LOGGER.error("Failed to create mail data folder", e);
        }
    }

    public void addMail(UUID recipientId, String senderName, String message) {
        List<MailMessage> mail = getMail(recipientId);
        // The timestamp is epoch milliseconds at the moment of sending.
        mail.add(new MailMessage(senderName, message, System.currentTimeMillis()));
        saveMail(recipientId, mail);
    }

    public List<MailMessage> getMail(UUID recipientId) {
        // A missing or unreadable file yields an empty list, which is cached, so the file is not
        // read again for that recipient.
        return mailCache.computeIfAbsent(recipientId, id -> {
            List<MailMessage> mail = loadMail(id);
            return mail != null ? mail : new ArrayList<>();
        });
    }

    public void clearMail(UUID recipientId) {
        mailCache.put(recipientId, new ArrayList<>());
        saveMail(recipientId, new ArrayList<>());
    }

    /**
     * Counts every stored message, since nothing here marks mail as read; the count is zero after
     * clearMail.
     */
    public int getUnreadCount(UUID recipientId) {
        return getMail(recipientId).size();
    }

    private List<MailMessage> loadMail(UUID recipientId) {
        File file = dataFolder.resolve(recipientId.toString() + ".json").toFile();
        if (!file.exists()) {
            return null;
        }

        try (FileReader reader = new FileReader(file)) {
            MailData data = GSON.fromJson(reader, MailData.class);
            // For an empty file Gson returns null, which is handled here as an empty list.
            return data != null ? data.messages : new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load mail for " + recipientId, e);
            return null;
        }
    }

    private void saveMail(UUID recipientId, List<MailMessage> mail) {
        File file = dataFolder.resolve(recipientId.toString() + ".json").toFile();
        MailData data = new MailData();
        data.messages = mail;

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save mail for " + recipientId, e);
        }
    }

    public void saveAll() {
        for (Map.Entry<UUID, List<MailMessage>> entry : mailCache.entrySet()) {
            saveMail(entry.getKey(), entry.getValue());
        }
    }

    public static class MailMessage {
        public String sender;
        public String message;
        public long timestamp;

        public MailMessage() {
        }

        public MailMessage(String sender, String message, long timestamp) {
            this.sender = sender;
            this.message = message;
            this.timestamp = timestamp;
        }
    }

    private static class MailData {
        public List<MailMessage> messages = new ArrayList<>();
    }
}
