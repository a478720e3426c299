/*
 * Holds teleport requests and per-player cooldowns in two concurrent maps keyed by UUID. Requests
 * are keyed by the target, so a target has at most one pending request, and a newer one from any
 * sender replaces the older. Expiry is checked only when getRequest reads an entry, which removes
 * it then. A cooldown is stored as its end time and cleared by isOnCooldown once passed. Each
 * getter reads TeleportConfig on every call, so config changes also apply to requests and
 * cooldowns already stored.
 */
package com.bravorix.util;

import com.bravorix.config.TeleportConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class TeleportManager {
    private static final Map<UUID, TeleportRequest> pendingRequests = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> teleportCooldowns = new ConcurrentHashMap<>();

    // Teleport warmup delay in seconds
    public static int getTeleportWarmupSeconds() {
        return TeleportConfig.delay;
    }

    // Cooldown between teleport requests in seconds
    public static int getTeleportCooldownSeconds() {
        return TeleportConfig.tpaCooldown;
    }

    // Request expiration time in milliseconds
    public static long getTeleportTimeout() {
        // Converts seconds to milliseconds: a timeout of 30 gives 30000.
        return TeleportConfig.tpaTimeout * 1000L;
    }

    public static class TeleportRequest {
        private final UUID senderId;
        private final UUID targetId;
        private final long timestamp;
        // Set for /tpahere: the target goes to the sender when accepting
        private boolean here;

        private long getExpirationTime() {
            return getTeleportTimeout();
        }

        public TeleportRequest(UUID senderId, UUID targetId, long timestamp) {
            this.senderId = senderId;
            this.targetId = targetId;
            this.timestamp = timestamp;
        }

        public UUID getSenderId() {
            return senderId;
        }

        public UUID getTargetId() {
            return targetId;
        }

        public boolean isHere() {
            return here;
        }

        public boolean isExpired() {
            // The comparison is strict. With a timeout of 60000, a request is still valid exactly
            // 60000 ms after creation and expires at 60001.
            return System.currentTimeMillis() - timestamp > getExpirationTime();
        }
    }

    public static void createTeleportRequest(ServerPlayer sender, ServerPlayer target) {
        TeleportRequest request = new TeleportRequest(sender.m_20148_(), target.m_20148_(), System.currentTimeMillis());
        pendingRequests.put(target.m_20148_(), request);
    }

    /**
     * Kept for the target like any request, so the target accepts it, but accepting moves the
     * target to the sender.
     */
    public static void createTeleportHereRequest(ServerPlayer sender, ServerPlayer target) {
        createTeleportRequest(sender, target);
        // Must follow createTeleportRequest, which has just stored this request under the target.
        // Sender and target stay as given; only the flag changes.
        pendingRequests.get(target.m_20148_()).here = true;
    }

    public static TeleportRequest getRequest(UUID targetId) {
        TeleportRequest request = pendingRequests.get(targetId);
        // Callers get null for an expired request, the same as for a missing one.
        if (request != null && request.isExpired()) {
            pendingRequests.remove(targetId);
            return null;
        }
        return request;
    }

    public static void removeRequest(UUID targetId) {
        pendingRequests.remove(targetId);
    }

    public static boolean isOnCooldown(UUID playerId) {
        Long cooldownEnd = teleportCooldowns.get(playerId);
        if (cooldownEnd == null) {
            return false;
        }

        // The comparison is strict, so the player is still on cooldown at the exact end time.
        if (System.currentTimeMillis() > cooldownEnd) {
            teleportCooldowns.remove(playerId);
            return false;
        }

        return true;
    }

    public static void setCooldown(UUID playerId) {
        // With a cooldown of 10 seconds, the end is now plus 10000 ms.
        teleportCooldowns.put(playerId, System.currentTimeMillis() + (getTeleportCooldownSeconds() * 1000L));
    }

    public static int getRemainingCooldown(UUID playerId) {
        Long cooldownEnd = teleportCooldowns.get(playerId);
        if (cooldownEnd == null) {
            return 0;
        }

        // Integer division truncates: 2500 ms left gives 2, and 999 ms gives 0 even though
        // isOnCooldown still returns true. A past end time that has not been cleared yet gives a
        // negative value, clamped to 0.
        long remaining = (cooldownEnd - System.currentTimeMillis()) / 1000;
        return (int) Math.max(0, remaining);
    }
}
