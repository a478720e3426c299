/*
 * Registers the operator-only /setwarp command, which takes a required single-word name and stores
 * the calling player's position under that name in the warp manager. Non-player sources get an
 * error and a result of 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SetWarpCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare literal has no executes of its own, so "/setwarp" without a name is rejected by
        // the parser and execute is never reached.
        dispatcher.register(Commands.m_82127_("setwarp")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name"))))
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context, String warpName) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            PlayerDataManager.HomeLocation location = PlayerDataManager.HomeLocation.fromEntity(player);
            // The warp name is passed on exactly as typed, without the lowercasing that home names
            // get.
            BravoRix.warpManager.setWarp(warpName, location);
            
            context.getSource().m_288197_(() -> Component.m_237113_("§aWarp '" + warpName + "' created!"), true);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
