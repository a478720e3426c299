/*
 * Registers the operator-only /setspawn command, which records the caller's position as a named
 * spawn point in the shared spawn manager. The name is "default" when none is given, which is the
 * same name /spawn uses when called without one. execute refuses when spawns are switched off,
 * when the source is not a player, or when the spawn manager is absent.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SetSpawnCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("setspawn")
            .requires(source -> source.m_6761_(2)) // OP only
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
            // The spawn manager is a static field that can be null, so this guard turns that case
            // into an error reply and a result of 0 instead of a NullPointerException.
            if (BravoRix.spawnManager == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cSpawn system not initialized!"));
                return 0;
            }
            
            PlayerDataManager.HomeLocation location = PlayerDataManager.HomeLocation.fromEntity(player);
            // The spawn is stored as the home location type, so /spawn can read the dimension,
            // coordinates, yaw and pitch back from it.
            BravoRix.spawnManager.setSpawn(spawnName, location);
            
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aSpawn '" + spawnName + "' set at your current location!"
            ), false);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
