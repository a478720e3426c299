/*
 * Runs random-teleport searches spread over server ticks. startRTP stores one PendingRTP per
 * player; a second call replaces the first and resets its attempt count. Each call to tick tries
 * at most two candidate spots in total across all pending players. Each spot lies on a ring around
 * the level's m_220360_ position, at the height the WORLD_SURFACE heightmap gives. A spot that
 * passes isSafeLocation is handed to TeleportWarmupManager, whose callback records a back location
 * and moves the player. When a player's attempts run out, they are told to try again.
 */
package com.bravorix.util;

import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.RTPConfig;
import com.bravorix.data.PlayerDataManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class RTPManager {
    private static final Map<UUID, PendingRTP> pending = new ConcurrentHashMap<>();
    /**
     * The cap applies to the whole tick, not to each player. With one pending player and
     * maxAttempts of 10, the search can take up to 5 ticks.
     */
    private static final int MAX_ATTEMPTS_PER_TICK = 2;

    public static class PendingRTP {
        final UUID playerId;
        final ServerLevel level;
        int attemptsLeft;
        final Random random;

        PendingRTP(ServerPlayer player, ServerLevel level, int maxAttempts) {
            this.playerId = player.m_20148_();
            this.level = level;
            this.attemptsLeft = maxAttempts;
            this.random = new Random();
        }
    }

    public static void startRTP(ServerPlayer player, ServerLevel level) {
        pending.put(player.m_20148_(), new PendingRTP(player, level, RTPConfig.maxAttempts));
    }

    public static void cancelRTP(UUID playerId) {
        pending.remove(playerId);
    }

    public static void tick() {
        if (pending.isEmpty()) return;

        int attemptsThisTick = 0;
        Iterator<Map.Entry<UUID, PendingRTP>> it = pending.entrySet().iterator();

        while (it.hasNext() && attemptsThisTick < MAX_ATTEMPTS_PER_TICK) {
            Map.Entry<UUID, PendingRTP> entry = it.next();
            PendingRTP pendingRTP = entry.getValue();

            var server = pendingRTP.level.m_7654_();
            ServerPlayer player = server.m_6846_().m_11259_(pendingRTP.playerId);
            // Entries dropped here do not count toward the per-tick cap.
            if (player == null || !player.m_6084_()) {
                it.remove(); // player disconnected or dead
                continue;
            }

            BlockPos spawnPos = pendingRTP.level.m_220360_();

            // Calculate random angle and distance
            double angle = pendingRTP.random.nextDouble() * Math.PI * 2;
            // The distance is uniform between minDistance and maxDistance. With 1000 and 5000, a
            // random value of 0.25 gives 2000.
            double distance = RTPConfig.minDistance +
                    (pendingRTP.random.nextDouble() * (RTPConfig.maxDistance - RTPConfig.minDistance));

            // The cast truncates toward zero, so -10.7 becomes -10.
            int x = (int) (spawnPos.m_123341_() + Math.cos(angle) * distance);
            int z = (int) (spawnPos.m_123343_() + Math.sin(angle) * distance);

            // Find safe Y level
            int y = pendingRTP.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            // Counted only after the player check passes, whether the spot then succeeds or fails.
            attemptsThisTick++;

            // Check if location is safe
            if (isSafeLocation(pendingRTP.level, pos)) {
                // The entry is removed before the warmup starts so later ticks stop searching
                // while the warmup runs. A move during the warmup cancels it there and does not
                // restart the search.
                it.remove();
                // Start warmup before teleport
                double teleportX = x + 0.5;
                // Adding 0.5 to x and z centres the player on the block column. The height is one
                // above the position that was checked.
                double teleportY = y + 1;
                double teleportZ = z + 0.5;
                ServerLevel level = pendingRTP.level;
                // If warmups are disabled or RTPConfig.delay is 0 or less, the callback runs at
                // once, inside this tick.
                TeleportWarmupManager.startWarmup(player, new Vec3(teleportX, teleportY, teleportZ), null, RTPConfig.delay, () -> {
                    // The back location is taken from where the player stands when the callback
                    // runs, not where they stood at startRTP.
                    PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
                    data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
                    player.m_8999_(level, teleportX, teleportY, teleportZ, player.m_146908_(), player.m_146909_());
                    player.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aRandomly teleported!"));
                });
            } else {
                // Each failed spot uses one attempt, and the player hears nothing until the last
                // one fails.
                pendingRTP.attemptsLeft--;
                if (pendingRTP.attemptsLeft <= 0) {
                    it.remove();
                    player.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cCould not find a safe location! Try again."));
                }
            }
        }
    }

    private static boolean isSafeLocation(ServerLevel level, BlockPos pos) {
        // Check if block and the one above are air and there is a solid block below
        if (!level.m_8055_(pos).m_60795_()) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        // All three tests must pass: pos and the block above pass m_60795_, and the block below
        // passes m_280296_.
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) return false;

        // Check if not in or above water or lava
        if (level.m_8055_(pos).m_60713_(Blocks.f_49990_) ||
            level.m_8055_(pos).m_60713_(Blocks.f_49991_) ||
            level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49990_) ||
            level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49991_)) {
            // Also rejected when pos or the block below matches either of the two blocks listed
            // above.
            return false;
        }

        return true;
    }
}
