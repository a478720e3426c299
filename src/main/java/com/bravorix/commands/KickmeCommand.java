/*
 * Handles /kickme, which disconnects the calling player through m_9942_ on their f_8906_
 * connection with the message "You kicked yourself!" and returns 1. A source without a
 * ServerPlayer entity gets an error and 0 instead.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class KickmeCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("kickme")
            .executes(KickmeCommand::execute)
        );
    }
    
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            player.f_8906_.m_9942_(Component.m_237113_("You kicked yourself!"));
            return 1;
        }
        
        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
