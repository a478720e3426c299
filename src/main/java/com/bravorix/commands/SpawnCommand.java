/*
 * Registers /spawn, which teleports the calling player to a named spawn point, or to "default"
 * when no name is given. If the spawn manager is absent or has no spawn by that name, the player
 * goes to the overworld spawn position instead. Otherwise the stored dimension id is resolved to a
 * loaded level, and the stored coordinates and rotation are used. Before either teleport, the
 * player's current position is added to the back locations in their player data.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.data.PlayerDataManager;
import com.bravorix.data.SpawnManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class SpawnCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("spawn")
            .then(Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name"))))
            .executes(ctx -> execute(ctx, "default"))
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context, String spawnName) {
        if (!AdminConfig.spawnEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/spawn is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // spawn stays null when the manager is missing, which sends the command down the same
            // world-spawn path as an unknown name.
            SpawnManager.SpawnLocation spawn = null;
            if (BravoRix.spawnManager != null) {
                spawn = BravoRix.spawnManager.getSpawn(spawnName);
            }
            if (spawn == null) {
                // If spawn not found, use world spawn
                PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
                // Recorded before the teleport, so it holds where the player stood rather than
                // where they arrive.
                data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
                
                // The fallback always uses the overworld, whatever dimension the player is in.
                ServerLevel overworld = player.m_20194_().m_129783_();
                BlockPos spawnPos = overworld.m_220360_();
                // Adding 0.5 to x and z centres the player on the spawn block: block 10, 64, -3
                // gives 10.5, 64, -2.5. The player keeps their current yaw and pitch.
                player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 
                    player.m_146908_(), player.m_146909_());
                
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported to spawn!"), false);
            } else {
                ResourceKey<Level> dimensionKey = 
                    ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(spawn.location.getDimension()));
                ServerLevel targetLevel = player.m_20194_().m_129880_(dimensionKey);
                
                // This check comes before the back location is recorded, so a failed lookup leaves
                // the player's back locations unchanged.
                if (targetLevel == null) {
                    context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!"));
                    return 0;
                }
                
                PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
                data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
                
                // The stored coordinates are used exactly, with no block-centring, together with
                // the stored yaw and pitch.
                player.m_8999_(targetLevel, spawn.location.getX(), spawn.location.getY(), spawn.location.getZ(),
                    spawn.location.getYaw(), spawn.location.getPitch());
                
                // The reply uses the name held in the spawn record rather than the argument.
                final String finalSpawnName = spawn.name;
                context.getSource().m_288197_(() -> Component.m_237113_(
                    GeneralConfig.prefix + " §aTeleported to spawn '" + finalSpawnName + "'!"
                ), false);
            }
            
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
