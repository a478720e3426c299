/*
 * Tracks mutes in a static in-memory map keyed by player, and this class writes nothing to disk.
 * isMuted, getMuteInfo and getAllMutedPlayers drop expired mutes lazily whenever they read them.
 */
package com.bravorix.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MuteManager {
    private static final Map<UUID, MuteInfo> mutedPlayers = new HashMap<>();

    public static class MuteInfo {
        public final UUID playerId;
        public final long muteTime;
        public final long duration;  // in milliseconds, -1 for permanent
        public final String reason;

        public MuteInfo(UUID playerId, long muteTime, long duration, String reason) {
            this.playerId = playerId;
            this.muteTime = muteTime;
            this.duration = duration;
            this.reason = reason;
        }

        public boolean isExpired() {
            if (duration == -1) return false;
            // The comparison is strict, so at exactly muteTime plus duration the mute still holds.
            return System.currentTimeMillis() - muteTime > duration;
        }

        /**
         * Returns -1 for a permanent mute, otherwise the milliseconds left, clamped at 0. Example:
         * muted at 10000 for 5000, it returns 3000 at 12000 and 0 at 16000.
         */
        public long getRemainingTime() {
            if (duration == -1) return -1;
            long remaining = duration - (System.currentTimeMillis() - muteTime);
            return Math.max(0, remaining);
        }
    }

    public static void mutePlayer(UUID playerId, long duration, String reason) {
        // Muting a player who is already muted replaces the entry and restarts its clock.
        mutedPlayers.put(playerId, new MuteInfo(playerId, System.currentTimeMillis(), duration, reason));
    }

    public static void unmutePlayer(UUID playerId) {
        mutedPlayers.remove(playerId);
    }

    public static boolean isMuted(UUID playerId) {
        MuteInfo info = mutedPlayers.get(playerId);
        if (info == null) return false;
        if (info.isExpired()) {
            mutedPlayers.remove(playerId);
            return false;
        }
        return true;
    }

    public static MuteInfo getMuteInfo(UUID playerId) {
        MuteInfo info = mutedPlayers.get(playerId);
        if (info != null && info.isExpired()) {
            mutedPlayers.remove(playerId);
            return null;
        }
        return info;
    }

    public static Map<UUID, MuteInfo> getAllMutedPlayers() {
        mutedPlayers.entrySet().removeIf(entry -> entry.getValue().isExpired());
        // Returns a copy, so callers cannot change the stored mutes through it.
        return new HashMap<>(mutedPlayers);
    }
}
