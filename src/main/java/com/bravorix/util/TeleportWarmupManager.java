package com.bravorix.util;

import com.bravorix.config.TeleportConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * One warmup per player. Starting another replaces the previous one without a cancel message.
 */
public class TeleportWarmupManager {

    private static final Map<UUID, PendingTeleport> pendingTeleports = new ConcurrentHashMap<>();

    // Class to track pending teleports
    public static class PendingTeleport {
        private final ServerPlayer player;
        private final Vec3 destination;
        private final ServerPlayer targetPlayer; // May be null
        private final long startTime;
        private final int warmupSeconds;
        private final Vec3 startPosition;
        private final Runnable onComplete;
        // The last count announced; the start message covers warmupSeconds itself
        private int lastAnnounced;

        public PendingTeleport(ServerPlayer player, Vec3 destination, ServerPlayer targetPlayer, int warmupSeconds, Runnable onComplete) {
            this.player = player;
            this.destination = destination;
            this.targetPlayer = targetPlayer;
            this.warmupSeconds = warmupSeconds;
            this.startTime = System.currentTimeMillis();
            this.startPosition = player.m_20182_();
            this.onComplete = onComplete;
            this.lastAnnounced = warmupSeconds;
        }

        public ServerPlayer getPlayer() {
            return player;
        }

        public Vec3 getDestination() {
            return destination;
        }

        public ServerPlayer getTargetPlayer() {
            return targetPlayer;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getWarmupSeconds() {
            return warmupSeconds;
        }

        public Vec3 getStartPosition() {
            return startPosition;
        }

        public Runnable getOnComplete() {
            return onComplete;
        }

        public boolean isExpired() {
            long elapsed = System.currentTimeMillis() - startTime;
            // A warmup of 5 completes on the first tick after more than 5000 ms.
            return elapsed > warmupSeconds * 1000L;
        }

        public int getRemainingSeconds() {
            long elapsed = (System.currentTimeMillis() - startTime) / 1000;
            // Elapsed time is truncated to whole seconds: 1.9 s into a 5 s warmup reports 4.
            return (int) Math.max(0, warmupSeconds - elapsed);
        }

        public boolean hasMoved() {
            // With cancelOnMove off, a warmup ends only by expiry or an explicit cancel or
            // removal.
            if (!TeleportConfig.cancelOnMove) return false;
            Vec3 currentPos = player.m_20182_();
            return currentPos.m_82557_(startPosition) > 0.1; // Allow tiny movements
        }
    }

    // Start a warmup for a teleport
    public static void startWarmup(ServerPlayer player, Vec3 destination, ServerPlayer targetPlayer, int warmupSeconds, Runnable onComplete) {
        // The callback runs synchronously on the caller's thread. Nothing is stored and no message
        // is sent.
        if (!TeleportConfig.warmupEnabled || warmupSeconds <= 0) {
            // No warmup, execute immediately
            onComplete.run();
            return;
        }

        PendingTeleport pending = new PendingTeleport(player, destination, targetPlayer, warmupSeconds, onComplete);
        pendingTeleports.put(player.m_20148_(), pending);

        player.m_213846_(Component.m_237113_("§eTeleporting in " + warmupSeconds + " seconds... Don't move!"));
    }

    // Cancel a warmup
    public static void cancelWarmup(UUID playerId) {
        PendingTeleport pending = pendingTeleports.remove(playerId);
        // The cancel message is sent only if a warmup was actually pending.
        if (pending != null) {
            pending.getPlayer().m_213846_(Component.m_237113_("§cTeleport cancelled!"));
        }
    }

    // Get pending teleport for checking
    public static PendingTeleport getPendingTeleport(UUID playerId) {
        return pendingTeleports.get(playerId);
    }

    // Remove pending teleport
    public static void removePendingTeleport(UUID playerId) {
        pendingTeleports.remove(playerId);
    }

    // Tick handler - should be called every server tick
    public static void tick() {
        // Each entry is removed in the same pass that runs its callback, so a callback runs at
        // most once.
        pendingTeleports.entrySet().removeIf(entry -> {
            PendingTeleport pending = entry.getValue();

            // Check if player moved
            if (pending.hasMoved()) {
                pending.getPlayer().m_213846_(Component.m_237113_("§cTeleport cancelled! You moved."));
                return true; // Remove from map
            }

            // Check if warmup complete
            if (pending.isExpired()) {
                // Execute the teleport
                pending.getOnComplete().run();
                return true; // Remove from map
            }

            // Execute countdown if needed
            int remaining = pending.getRemainingSeconds();
            // Each count below warmupSeconds is sent once, on the first tick that reaches it; the
            // start message covers warmupSeconds. With a warmup of 5, messages for 4 down to 1
            // are sent.
            if (remaining > 0 && remaining < pending.lastAnnounced) {
                pending.lastAnnounced = remaining;
                pending.getPlayer().m_213846_(Component.m_237113_("§eTeleporting in " + remaining + " seconds..."));
            }

            return false; // Keep in map
        });
    }
}
