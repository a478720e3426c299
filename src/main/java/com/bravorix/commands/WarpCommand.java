/*
 * Teleports the calling player to a named warp held by BravoRix.warpManager and is open to any
 * player source. execute looks the warp up, turns its stored dimension string into a level key and
 * resolves that level on the player's server. It then records the player's current spot as a back
 * location and teleports. A missing warp or an unknown level each ends with an error and 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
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

public class WarpCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("warp")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String warpName) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The name is passed on as typed; a null result from getWarp means no such warp.
            PlayerDataManager.HomeLocation warp = BravoRix.warpManager.getWarp(warpName);
            
            if (warp == null) {
                context.getSource().m_81352_(Component.m_237113_("Warp '" + warpName + "' not found!"));
                return 0;
            }
            
            // A dimension string that parses but names no level loaded on this server is caught by
            // the null check below.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(warp.getDimension()));
            ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
            
            if (targetLevel == null) {
                context.getSource().m_81352_(Component.m_237113_("Could not find dimension!"));
                return 0;
            }
            
            PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
            // Stored only once the dimension is found, so a failed warp keeps the last location.
            data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
            
            // The cross-level branch passes the warp's yaw and pitch, while the same-level branch
            // passes only x, y and z, so the stored facing is applied only when the dimension
            // changes.
            if (player.m_9236_().m_46472_() != dimension) {
                player.m_8999_(targetLevel, warp.getX(), warp.getY(), warp.getZ(), warp.getYaw(), warp.getPitch());
            } else {
                player.m_6021_(warp.getX(), warp.getY(), warp.getZ());
            }
            
            context.getSource().m_288197_(() -> 
                Component.m_237113_("§aTeleported to warp '" + warpName + "'!"),
                false
            );
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
