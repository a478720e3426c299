/*
 * Lets a player clear their pending teleport request through TeleportManager.removeRequest, keyed
 * by their own UUID as in /tpaccept and /tpdeny.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.util.TeleportManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TpdenyallCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpdenyall")
                .executes(TpdenyallCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Runs without calling getRequest first, so the success message and 1 follow even when
        // nothing was pending. Unlike /tpdeny, it does not notify the requester.
        TeleportManager.removeRequest(player.m_20148_());
        context.getSource().m_288197_(
            () -> Component.m_237113_(GeneralConfig.prefix + " §aDenied all pending teleport requests!"),
            false
        );
        return 1;
    }
}
