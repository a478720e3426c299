/*
 * Adds /delwarp <name>, gated by a requires check on the root literal, which asks the shared
 * BravoRix.warpManager to delete the warp and returns 1 if deleteWarp reports success and 0
 * otherwise. The source's entity is never examined, so a non-player source can run it.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class DelWarpCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("delwarp")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String warpName) {
        if (BravoRix.warpManager.deleteWarp(warpName)) {
            // Unlike the other success replies in these commands, this one passes true as the
            // second argument.
            context.getSource().m_288197_(() -> Component.m_237113_("§aWarp '" + warpName + "' deleted!"), true);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("Warp '" + warpName + "' not found!"));
            return 0;
        }
    }
}
