/*
 * Registers the /pwarp command tree and runs its four actions: saving a named warp at the caller's
 * position, deleting one, listing all of them, and teleporting to one by name. Each handler first
 * checks WarpsConfig.playerWarpsEnabled and then that BravoRix.playerWarpManager is non-null,
 * returning 0 on any failure and 1 on success. Warps are looked up through that shared manager by
 * name alone, with no owner, so any player can reach any other player's warp by its name.
 * Teleporting also stores the player's position before the move as a back location in
 * BravoRix.playerDataManager.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.WarpsConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerWarpCommand {

    /**
     * When WarpsConfig.requireOp is false the requires lambda short-circuits and every source can
     * use the command. StringArgumentType.word() limits names to a single word without spaces.
     * Brigadier prefers literal nodes over arguments, so /pwarp list, /pwarp set and /pwarp delete
     * always run those actions and never teleport to a warp that has one of those names.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("pwarp")
                .requires(source -> !WarpsConfig.requireOp || source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(context -> executeSet(context, StringArgumentType.getString(context, "name")))))
                .then(Commands.m_82127_("delete")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(context -> executeDelete(context, StringArgumentType.getString(context, "name")))))
                .then(Commands.m_82127_("list")
                        .executes(PlayerWarpCommand::executeList))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(context -> executeTeleport(context, StringArgumentType.getString(context, "name"))))
        );
    }

    private static int executeSet(CommandContext<CommandSourceStack> context, String warpName) {
        if (!WarpsConfig.playerWarpsEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warps are disabled!"));
            return 0;
        }

        // Only a source whose entity is a ServerPlayer can save a warp; sources without a player
        // fall through to the error below.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            if (BravoRix.playerWarpManager == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp system not initialized!"));
                return 0;
            }
            
            // The warp stores the caller's current position from HomeLocation.fromEntity. The
            // owner id and display name passed here are what delete later compares against and
            // what list and teleport show after "by".
            PlayerDataManager.HomeLocation location = PlayerDataManager.HomeLocation.fromEntity(player);
            BravoRix.playerWarpManager.setPlayerWarp(warpName, player.m_20148_(), player.m_7755_().getString(), location);
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aPlayer warp '" + warpName + "' set!"), false);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    private static int executeTeleport(CommandContext<CommandSourceStack> context, String warpName) {
        if (!WarpsConfig.playerWarpsEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warps are disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            if (BravoRix.playerWarpManager == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp system not initialized!"));
                return 0;
            }
            
            var warp = BravoRix.playerWarpManager.getPlayerWarp(warpName);
            
            if (warp == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp '" + warpName + "' not found!"));
                return 0;
            }

            // The stored dimension string becomes a level key. If the server has no level for that
            // key, targetLevel is null and the player is told the dimension can't be found instead
            // of being moved.
            ResourceKey<Level> dimensionKey = 
                ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation(warp.location.getDimension())
                );
            ServerLevel targetLevel = player.m_20194_().m_129880_(dimensionKey);

            if (targetLevel != null) {
                // The current position is pushed as a back location before the teleport; recording
                // it after the move would capture the warp's own spot instead.
                PlayerDataManager.PlayerData playerData = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
                playerData.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
                
                player.m_8999_(targetLevel, warp.location.getX(), warp.location.getY(), warp.location.getZ(),
                                  warp.location.getYaw(), warp.location.getPitch());

                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported to player warp '" + warpName + "' (by " + warp.ownerName + ")!"), false);
                return 1;
            } else {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!"));
                return 0;
            }
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    private static int executeDelete(CommandContext<CommandSourceStack> context, String warpName) {
        if (!WarpsConfig.playerWarpsEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warps are disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            if (BravoRix.playerWarpManager == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp system not initialized!"));
                return 0;
            }
            
            var warp = BravoRix.playerWarpManager.getPlayerWarp(warpName);
            
            if (warp == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp '" + warpName + "' not found!"));
                return 0;
            }

            // Deletion goes ahead if the caller owns the warp or if m_20310_(2) passes for the
            // caller; it is refused only when both fail.
            if (!warp.ownerId.equals(player.m_20148_()) && !player.m_20310_(2)) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou can only delete your own player warps!"));
                return 0;
            }

            BravoRix.playerWarpManager.deletePlayerWarp(warpName);
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aPlayer warp '" + warpName + "' deleted!"), false);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    /**
     * Unlike the other handlers this one needs no player, so any source that passes the requires
     * check can list warps.
     */
    private static int executeList(CommandContext<CommandSourceStack> context) {
        if (!WarpsConfig.playerWarpsEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warps are disabled!"));
            return 0;
        }

        if (BravoRix.playerWarpManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer warp system not initialized!"));
            return 0;
        }
        
        var warps = BravoRix.playerWarpManager.getAllPlayerWarps();
        // An empty result is sent as an error message and returns 0, not 1.
        if (warps.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNo player warps available!"));
            return 0;
        }

        // Sends one header with the count, then one line per warp in the iteration order of
        // getAllPlayerWarps; each loop variable is a fresh final binding, so each lambda captures
        // its own warp.
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lPlayer Warps (" + warps.size() + "):"), false);
        for (var warp : warps) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + warp.name + " §7(by " + warp.ownerName + ")"), false);
        }
        return 1;
    }
}
