package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.util.TeleportManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to deny a teleport request from another player
 * Usage: /tpdeny - Deny the pending teleport request
 */
public class TpdenyCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpdeny")
                .executes(TpdenyCommand::execute)
        );
    }

    /**
     * Denies the request stored under the calling player's UUID. The request is removed whether or
     * not its sender is still online.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer target)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Check if there's a pending request
        TeleportManager.TeleportRequest request = TeleportManager.getRequest(target.m_20148_());
        if (request == null) {
            context.getSource().m_81352_(Component.m_237113_("No pending teleport requests!"));
            return 0;
        }

        // Get the sender (if they're still online)
        ServerPlayer sender = target.m_20194_().m_6846_().m_11259_(request.getSenderId());

        // Notify the sender
        if (sender != null) {
            // Only an online sender can be told. An offline sender gets no notice, yet the denial
            // still succeeds.
            sender.m_213846_(Component.m_237113_("§cYour teleport request was denied."));
        }

        // Remove the request
        TeleportManager.removeRequest(target.m_20148_());

        context.getSource().m_288197_(
            () -> Component.m_237113_("Teleport request denied!"),
            false
        );

        return 1;
    }
}
