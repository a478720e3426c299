/*
 * Enforces moderation and keeps player statistics through Forge events on the server. Chat from
 * muted players is cancelled with a remaining-time notice; chat, movement and login count as AFK
 * activity, and long-idle players can be kicked. Jailed players are pulled back when they stray
 * from their jail point. Deaths record a back location and death count, and login and logout share
 * the player data's last-seen time: login sets it as the session start, and logout reads it for
 * playtime before overwriting it.
 */
package com.bravorix.events;

import com.bravorix.BravoRix;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.data.JailManager;
import com.bravorix.data.MuteManager;
import com.bravorix.data.PlayerDataManager;
import com.bravorix.util.AFKManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ModerationEventHandler {

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();

        // Check if player is muted
        if (ModeratorConfig.muteEnabled && MuteManager.isMuted(player.m_20148_())) {
            // Cancelling stops the broadcast, and the return below skips the activity update, so
            // muted chat never resets the AFK timer.
            event.setCanceled(true);

            MuteManager.MuteInfo info = MuteManager.getMuteInfo(player.m_20148_());
            if (info != null) {
                // A duration of -1 marks a permanent mute, so there is no remaining time to
                // report.
                if (info.duration == -1) {
                    player.m_213846_(Component.m_237113_("§cYou are muted permanently!"));
                } else {
                    // Whole minutes by integer division: 150,000 ms gives 2, and anything under
                    // 60,000 ms shows as 0.
                    long remaining = info.getRemainingTime() / 1000 / 60;
                    player.m_213846_(Component.m_237113_("§cYou are muted for " + remaining + " more minutes!"));
                }
            }
            return;
        }

        // Update last activity
        if (ModeratorConfig.afkEnabled) {
            AFKManager.updateActivity(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerMove(LivingEvent.LivingTickEvent event) {
        // This tick fires for every living entity, so only server-side players go on.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!ModeratorConfig.afkEnabled) {
            return;
        }

        // Moving counts as activity; standing still lets the AFK timeout run
        if (AFKManager.hasMoved(player)) {
            // Only movement refreshes activity here; a player who stands still keeps aging toward
            // the timeout.
            AFKManager.updateActivity(player.m_20148_());
        }

        // Check if player is now AFK
        AFKManager.checkAFK(player, ModeratorConfig.afkTimeout);

        // Check auto kick
        if (ModeratorConfig.afkAutoKick && AFKManager.isAFK(player.m_20148_())) {
            // Milliseconds become whole seconds to match afkKickTime: 305,000 ms gives 305, which
            // is at least 300, so the player is kicked.
            long afkTime = AFKManager.getAFKTime(player.m_20148_()) / 1000;
            if (afkTime >= ModeratorConfig.afkKickTime) {
                // The kick goes through the player's connection. It is checked on every tick while
                // the player stays AFK.
                player.f_8906_.m_9942_(Component.m_237113_("You were kicked for being AFK too long!"));
            }
        }

        // Check if player is jailed and teleport them back
        if (ModeratorConfig.jailEnabled && BravoRix.jailManager != null) {
            JailManager.JailInfo jailInfo = BravoRix.jailManager.getJailInfo(player.m_20148_());
            if (jailInfo != null) {
                JailManager.JailLocation jail = BravoRix.jailManager.getJail(jailInfo.jailName);
                if (jail != null) {
                    // Check distance from jail
                    double distance = player.m_20182_().m_82554_(new Vec3(jail.location.getX(), jail.location.getY(), jail.location.getZ()));
                    // Inside this 5-block radius the player may move freely. Beyond it they are
                    // put back at the stored position and facing.
                    if (distance > 5.0) { // If player is more than 5 blocks from jail
                        // Teleport back to jail center
                        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(
                            Registries.f_256858_,
                            new ResourceLocation(jail.location.getDimension())
                        );
                        // The dimension is looked up from the stored name; if no level matches, no
                        // teleport happens.
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimensionKey);
                        
                        if (targetLevel != null) {
                            player.m_8999_(targetLevel, jail.location.getX(), jail.location.getY(), jail.location.getZ(), 
                                jail.location.getYaw(), jail.location.getPitch());
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Set back location
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        // The position at death is added to the player's back locations whether or not deaths are
        // tracked.
        data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));

        // Increment death count
        if (StatisticsConfig.trackDeaths) {
            data.incrementDeathCount();
        }

        // One save keeps both the back location and any death-count change.
        BravoRix.playerDataManager.savePlayerData(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Update last seen
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        // This timestamp is the session start that logout subtracts from to get playtime.
        data.setLastSeen(System.currentTimeMillis());

        // Joining counts as activity, so the AFK timeout starts now
        AFKManager.updateActivity(player.m_20148_());

        // Notify player of unread mail
        if (BravoRix.mailManager != null) {
            int mailCount = BravoRix.mailManager.getUnreadCount(player.m_20148_());
            // The notice is sent only when there is unread mail.
            if (mailCount > 0) {
                player.m_213846_(Component.m_237113_("§eYou have " + mailCount + " unread mail message(s)! Use /mail read to view them."));
            }
        }

        if (StatisticsConfig.trackPlaytime) {
            // Playtime starts when player joins
        }
    }

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());

        // Update playtime
        if (StatisticsConfig.trackPlaytime) {
            // Session length is the time since login: leaving 30 minutes after joining adds
            // 1,800,000 ms. This must run before lastSeen is overwritten below.
            long sessionTime = System.currentTimeMillis() - data.getLastSeen();
            data.addPlaytime(sessionTime);
        }

        // Leaving is when the player was last seen, whatever the playtime flag; one save keeps
        // both
        data.setLastSeen(System.currentTimeMillis());
        BravoRix.playerDataManager.savePlayerData(player.m_20148_());

        // Remove from AFK list
        AFKManager.setAFK(player.m_20148_(), false);
    }
}
