/*
 * Tracks which players are vanished in static UUID sets and sends player-info and entity packets
 * so that only viewers allowed by canSeeVanished see them. setVanished updates the sets, effects
 * and fake join/leave messages, then hands off to hideFromPlayers or showToPlayers and the two
 * refresh helpers. The join, refresh and permission-change entry points reuse the same choice:
 * remove the tab entry and entity for viewers who may not see, send ADD_PLAYER to those who may. A
 * separate map records a collapsed permission level per player between
 * checkAndHandlePermissionChange calls and is cleared by onPlayerDisconnect. None of the
 * collections is synchronized; all callers share them without locking.
 */
package com.bravorix.util;

import com.bravorix.config.VanishConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public class VanishManager {
    
    /**
     * Every isVanished check, and so canSeeVanished, reads this set. Only setVanished(false)
     * removes entries; onPlayerDisconnect leaves them, so a player who leaves while vanished stays
     * in the set by UUID.
     */
    private static final Set<UUID> vanishedPlayers = new HashSet<>();
    /**
     * Both sets are filled only at vanish time and only when the matching config flag is on, so a
     * flag change affects an already vanished player only after it is vanished again; unvanish
     * removes the player from both.
     */
    private static final Set<UUID> noCollisionPlayers = new HashSet<>();
    private static final Set<UUID> silentPlayers = new HashSet<>();
    
    public static boolean isVanished(UUID playerId) {
        return vanishedPlayers.contains(playerId);
    }
    
    /**
     * A null player returns false instead of throwing.
     */
    public static boolean isVanished(Player player) {
        return player != null && vanishedPlayers.contains(player.m_20148_());
    }
    
    /**
     * Does nothing when m_20194_ is null. The add to vanishedPlayers comes before any packets
     * because canSeeVanished returns true for any target not in the set; calling the helpers first
     * would show the player to everyone. Prior membership is not checked, so setting the same
     * value twice repeats the messages and packets.
     */
    public static void setVanished(ServerPlayer player, boolean vanished) {
        if (player.m_20194_() == null) return;
        
        if (vanished) {
            vanishedPlayers.add(player.m_20148_());
            
            // The message goes only to players below permission level 2; players at that level are
            // never sent the fake leave.
            if (VanishConfig.fakeJoinLeave) {
                Component leaveMessage = Component.m_237113_("§e" + player.m_7755_().getString() + " left the game");
                for (ServerPlayer p : player.m_20194_().m_6846_().m_11314_()) {
                    if (!p.m_20310_(2)) {
                        p.m_213846_(leaveMessage);
                    }
                }
            }
            
            if (VanishConfig.nightVision) {
                // Applied with duration Integer.MAX_VALUE, amplifier 0 and both boolean flags
                // false; the unvanish branch removes f_19611_ again.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Integer.MAX_VALUE, 0, false, false));
            }
            
            if (VanishConfig.noCollision) {
                noCollisionPlayers.add(player.m_20148_());
            }
            
            if (VanishConfig.silent) {
                silentPlayers.add(player.m_20148_());
            }
            
            // These four resets run on every vanish regardless of config flags; the unvanish
            // branch repeats the f_19609_ removal and m_6842_(false).
            player.m_20242_(false);
            player.f_19794_ = false;
            player.m_21195_(MobEffects.f_19609_);
            player.m_6842_(false);
            
            if (VanishConfig.glowing) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, Integer.MAX_VALUE, 0, false, false));
            }
            
            // hideFromPlayers settles every viewer first, then the two refresh calls exchange tab
            // entries between this player and the other vanished players, one direction each.
            hideFromPlayers(player);
            
            refreshOtherVanishedPlayers(player);
            
            refreshVanishedPlayersForPlayer(player);
        } else {
            // Removed before any packets so later canSeeVanished calls treat the player as
            // visible.
            vanishedPlayers.remove(player.m_20148_());
            
            if (VanishConfig.fakeJoinLeave) {
                Component joinMessage = Component.m_237113_("§e" + player.m_7755_().getString() + " joined the game");
                for (ServerPlayer p : player.m_20194_().m_6846_().m_11314_()) {
                    if (!p.m_20310_(2)) {
                        p.m_213846_(joinMessage);
                    }
                }
            }
            
            // All three effects the vanish branch may add are removed whatever the current config
            // says, so an effect added under a flag that was later switched off is still cleared.
            player.m_21195_(MobEffects.f_19609_);
            player.m_21195_(MobEffects.f_19611_);
            player.m_21195_(MobEffects.f_19619_);
            
            player.m_6842_(false);
            
            noCollisionPlayers.remove(player.m_20148_());
            silentPlayers.remove(player.m_20148_());
            
            // showToPlayers announces the player to every other online player without consulting
            // canSeeVanished.
            showToPlayers(player);
        }
    }
    
    /**
     * Sends the newly vanished player's tab entry to every other vanished player who may see it.
     */
    private static void refreshOtherVanishedPlayers(ServerPlayer newlyVanishedPlayer) {
        if (newlyVanishedPlayer.m_20194_() == null) return;
        if (newlyVanishedPlayer.f_8906_ == null) return;
        
        // Skips viewers without a connection, viewers who are not vanished (hideFromPlayers has
        // handled them) and the player itself. Each send is wrapped, so a failure skips only that
        // viewer.
        for (ServerPlayer onlinePlayer : newlyVanishedPlayer.m_20194_().m_6846_().m_11314_()) {
            if (onlinePlayer.f_8906_ == null) continue;
            if (!isVanished(onlinePlayer)) continue;
            if (onlinePlayer.m_20148_().equals(newlyVanishedPlayer.m_20148_())) continue;
            if (!canSeeVanished(onlinePlayer, newlyVanishedPlayer)) continue;
            
            try {
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, 
                    newlyVanishedPlayer));
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * The reverse direction: the newly vanished player receives tab entries for every other
     * vanished player it may see.
     */
    private static void refreshVanishedPlayersForPlayer(ServerPlayer newlyVanishedPlayer) {
        if (newlyVanishedPlayer.m_20194_() == null) return;
        if (newlyVanishedPlayer.f_8906_ == null) return;
        
        for (ServerPlayer onlinePlayer : newlyVanishedPlayer.m_20194_().m_6846_().m_11314_()) {
            if (onlinePlayer.f_8906_ == null) continue;
            if (!isVanished(onlinePlayer)) continue;
            if (onlinePlayer.m_20148_().equals(newlyVanishedPlayer.m_20148_())) continue;
            if (!canSeeVanished(newlyVanishedPlayer, onlinePlayer)) continue;
            
            try {
                newlyVanishedPlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, 
                    onlinePlayer));
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * For each other connected player, canSeeVanished chooses between removing both the tab entry
     * and the entity with id m_19879_, or sending ADD_PLAYER. Example: with seeOthers off, a
     * viewer below level 2 gets the two remove packets and a level-2 viewer gets ADD_PLAYER.
     * Exceptions are swallowed per viewer.
     */
    private static void hideFromPlayers(ServerPlayer vanishedPlayer) {
        if (vanishedPlayer.m_20194_() == null) return;
        if (vanishedPlayer.f_8906_ == null) return;
        
        for (ServerPlayer onlinePlayer : vanishedPlayer.m_20194_().m_6846_().m_11314_()) {
            if (onlinePlayer.m_20148_().equals(vanishedPlayer.m_20148_())) continue;
            if (onlinePlayer.f_8906_ == null) continue;
            
            if (!canSeeVanished(onlinePlayer, vanishedPlayer)) {
                try {
                    onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(vanishedPlayer.m_20148_())));
                    
                    onlinePlayer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(vanishedPlayer.m_19879_()));
                } catch (Exception e) {
                }
            } else {
                try {
                    onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                        ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, 
                        vanishedPlayer));
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Sends each other connected player five info actions in a fixed order: ADD_PLAYER first, then
     * game mode, display name, listed and latency. Nearby viewers also get the entity and its data
     * again.
     */
    private static void showToPlayers(ServerPlayer player) {
        if (player.m_20194_() == null) return;
        if (player.f_8906_ == null) return;
        
        for (ServerPlayer onlinePlayer : player.m_20194_().m_6846_().m_11314_()) {
            if (onlinePlayer.m_20148_().equals(player.m_20148_())) continue;
            if (onlinePlayer.f_8906_ == null) continue;
            
            try {
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, player));
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE, player));
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME, player));
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED, player));
                onlinePlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY, player));
                
                // Resync entity data only for viewers within view distance (in blocks)
                if (onlinePlayer.m_20270_(player) < onlinePlayer.f_8924_.m_6846_().m_11312_() * 16) {
                    // Viewers who could not see the player had the entity removed while the host
                    // kept tracking it, so each viewer in this level is sent the entity again.
                    if (onlinePlayer.m_9236_() == player.m_9236_()) {
                        onlinePlayer.f_8906_.m_9829_(player.m_5654_());
                    }
                    // The data send goes through the server's execute, and the lambda checks the
                    // viewer's connection again before sending. A null list from m_252804_ sends
                    // nothing.
                    player.m_20194_().execute(() -> {
                        try {
                            if (onlinePlayer.f_8906_ != null) {
                                List<SynchedEntityData.DataValue<?>> dataValues = player.m_20088_().m_252804_();
                                if (dataValues != null) {
                                    onlinePlayer.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(
                                        player.m_19879_(), dataValues
                                    ));
                                }
                            }
                        } catch (Exception e) {
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Returns a copy, so callers can modify the result without changing the live set.
     */
    public static Set<UUID> getVanishedPlayers() {
        return new HashSet<>(vanishedPlayers);
    }
    
    public static boolean hasNoCollision(UUID playerId) {
        return noCollisionPlayers.contains(playerId);
    }
    
    public static boolean hasNoCollision(Player player) {
        return player != null && noCollisionPlayers.contains(player.m_20148_());
    }
    
    public static boolean isSilent(UUID playerId) {
        return silentPlayers.contains(playerId);
    }
    
    public static boolean isSilent(Player player) {
        return player != null && silentPlayers.contains(player.m_20148_());
    }
    
    /**
     * Decision order: a null or non-vanished target is visible to anyone; then a null viewer sees
     * nothing; then a ServerPlayer at level 2 sees all. Example: a level-0 vanished viewer sees a
     * vanished target only when seeOthers is true.
     */
    public static boolean canSeeVanished(Player viewer, Player target) {
        if (target == null) return true;
        if (!isVanished(target)) return true;
        
        if (viewer == null) return false;
        
        if (viewer instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_20310_(2)) {
                return true;
            }
        }
        
        // With seeOthers set, vanished players see each other even below permission level 2.
        if (VanishConfig.seeOthers && isVanished(viewer)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Expects joiningPlayer's connection to be set. Sends are not wrapped here, so an exception
     * reaches the caller and skips the remaining players.
     */
    public static void hideVanishedPlayersFrom(ServerPlayer joiningPlayer) {
        // Only vanished players are considered, and the joining player is the viewer here, the
        // reverse of hideFromPlayers. Vanish is tested through the UUID overload.
        if (joiningPlayer.m_20194_() == null) return;
        
        for (ServerPlayer onlinePlayer : joiningPlayer.m_20194_().m_6846_().m_11314_()) {
            if (!isVanished(onlinePlayer.m_20148_())) continue;
            if (onlinePlayer.m_20148_().equals(joiningPlayer.m_20148_())) continue;
            
            if (!canSeeVanished(joiningPlayer, onlinePlayer)) {
                joiningPlayer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(onlinePlayer.m_20148_())));
                joiningPlayer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(onlinePlayer.m_19879_()));
            } else {
                joiningPlayer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                    ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, 
                    onlinePlayer));
            }
        }
    }
    
    public static void refreshVanishVisibilityForAll() {
    }
    
    /**
     * Acts only for a vanished player with a connection. Unlike setVanished it skips
     * refreshOtherVanishedPlayers, because hideFromPlayers already sends ADD_PLAYER to every
     * viewer canSeeVanished allows, vanished viewers included.
     */
    public static void refreshVanishVisibility(ServerPlayer vanishedPlayer) {
        if (vanishedPlayer.m_20194_() == null) return;
        if (!isVanished(vanishedPlayer)) return;
        if (vanishedPlayer.f_8906_ == null) return;
        
        hideFromPlayers(vanishedPlayer);
        
        refreshVanishedPlayersForPlayer(vanishedPlayer);
    }
    
    private static final Map<UUID, Integer> previousPermissionLevels = new HashMap<>();
    
    /**
     * A change is found only by comparing two calls. The first call for a player just records a
     * baseline because previousLevel is null. Example: calls that see levels 2, 2, then 0 fire
     * onPermissionChange on the third call and store 0.
     */
    public static void checkAndHandlePermissionChange(ServerPlayer player) {
        if (player.m_20194_() == null) return;
        if (player.f_8906_ == null) return;
        
        // Collapsed to 2 or 0, so only crossing permission level 2 counts as a change; any two
        // levels on the same side compare equal.
        int currentLevel = player.m_20310_(2) ? 2 : 0;
        UUID playerId = player.m_20148_();
        
        Integer previousLevel = previousPermissionLevels.get(playerId);
        
        // Comparing an Integer with an int unboxes it, so this compares numbers, not object
        // identity.
        if (previousLevel != null && previousLevel != currentLevel) {
            onPermissionChange(player);
        }
        
        previousPermissionLevels.put(playerId, currentLevel);
    }
    
    /**
     * Returns the config value unchanged; nothing in this class schedules checks with it.
     */
    public static int getPermissionCheckInterval() {
        return VanishConfig.permissionCheckInterval;
    }
    
    /**
     * A null server does nothing. Each vanished online player is pushed to all viewers again
     * through refreshVanishVisibility; players who are not vanished get no packets.
     */
    public static void forceRefreshAllVanishVisibility(MinecraftServer server) {
        if (server == null) return;
        
        for (ServerPlayer vanishedPlayer : server.m_6846_().m_11314_()) {
            if (isVanished(vanishedPlayer)) {
                refreshVanishVisibility(vanishedPlayer);
            }
        }
    }
    
    /**
     * Handles both sides of a changed permission. First it updates how others see this player if
     * it is vanished, then what this player sees of every other vanished player. The final
     * hideFromPlayers repeats the first step's per-viewer packets for a vanished player.
     */
    public static void onPermissionChange(ServerPlayer player) {
        if (player.m_20194_() == null) return;
        if (player.f_8906_ == null) return;
        
        if (isVanished(player)) {
            refreshVanishVisibility(player);
        }
        
        for (ServerPlayer onlinePlayer : player.m_20194_().m_6846_().m_11314_()) {
            if (!isVanished(onlinePlayer)) continue;
            if (onlinePlayer.m_20148_().equals(player.m_20148_())) continue;
            
            try {
                // Same remove-or-add choice as hideVanishedPlayersFrom, but each player's sends
                // are wrapped, so one failure does not stop the loop.
                if (!canSeeVanished(player, onlinePlayer)) {
                    if (player.f_8906_ != null) {
                        player.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(onlinePlayer.m_20148_())));
                        player.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(onlinePlayer.m_19879_()));
                    }
                } else {
                    if (player.f_8906_ != null) {
                        player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                            ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, 
                            onlinePlayer));
                    }
                }
            } catch (Exception e) {
            }
        }
        
        if (isVanished(player)) {
            hideFromPlayers(player);
        }
    }
    
    /**
     * Clears only the permission record, so the first check after rejoining records a new baseline
     * instead of comparing against the last session. The vanish, collision and silent sets are
     * left as they are.
     */
    public static void onPlayerDisconnect(UUID playerId) {
        previousPermissionLevels.remove(playerId);
    }
}
