/*
 * Tracks each player's AFK state in three static maps keyed by UUID: the time of their last
 * activity, the position seen at the last movement check, and when they became AFK. updateActivity
 * stamps the current time and clears AFK. checkAFK, given a timeout, marks the player AFK once
 * that much time has passed since the last stamp. hasMoved keeps its own position map and does not
 * touch the activity time.
 */
package com.bravorix.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class AFKManager {
    private static final Map<UUID, AFKInfo> afkPlayers = new HashMap<>();
    private static final Map<UUID, Long> lastActivity = new HashMap<>();
    private static final Map<UUID, Vec3> lastPositions = new HashMap<>();

    public static class AFKInfo {
        public final UUID playerId;
        public final long afkStartTime;

        public AFKInfo(UUID playerId, long afkStartTime) {
            this.playerId = playerId;
            this.afkStartTime = afkStartTime;
        }
    }

    public static void updateActivity(UUID playerId) {
        lastActivity.put(playerId, System.currentTimeMillis());

        // Remove AFK status on activity
        if (isAFK(playerId)) {
            // Removing the entry makes getAFKTime return 0 from now on.
            setAFK(playerId, false);
        }
    }

    /**
     * Whether the player moved since the last call; the first call for a player only records
     * where they stand.
     */
    public static boolean hasMoved(ServerPlayer player) {
        Vec3 position = player.m_20182_();
        Vec3 previous = lastPositions.put(player.m_20148_(), position);
        return previous != null && previous.m_82557_(position) > 0;
    }

    public static void setAFK(UUID playerId, boolean afk) {
        if (afk) {
            // put replaces any existing entry, so calling this again while already AFK restarts
            // the AFK timer.
            afkPlayers.put(playerId, new AFKInfo(playerId, System.currentTimeMillis()));
        } else {
            afkPlayers.remove(playerId);
        }
    }

    public static boolean isAFK(UUID playerId) {
        return afkPlayers.containsKey(playerId);
    }

    public static long getAFKTime(UUID playerId) {
        AFKInfo info = afkPlayers.get(playerId);
        return info != null ? System.currentTimeMillis() - info.afkStartTime : 0;
    }

    public static long getLastActivity(UUID playerId) {
        // A player with no recorded activity counts as active right now, so checkAFK sees about 0
        // ms of inactivity and never marks them AFK until updateActivity has run once.
        return lastActivity.getOrDefault(playerId, System.currentTimeMillis());
    }

    public static void checkAFK(ServerPlayer player, int timeoutSeconds) {
        long lastActivityTime = getLastActivity(player.m_20148_());
        long inactiveTime = System.currentTimeMillis() - lastActivityTime;

        // The multiplication is done in long. With a timeout of 300, the player turns AFK once
        // more than 300000 ms have passed. The isAFK test means the message is sent once per AFK
        // spell.
        if (inactiveTime > timeoutSeconds * 1000L && !isAFK(player.m_20148_())) {
            setAFK(player.m_20148_(), true);
            player.m_213846_(Component.m_237113_("§eYou are now AFK!"));
        }
    }
}
