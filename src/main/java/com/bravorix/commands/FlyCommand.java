/*
 * Adds /fly, behind a requires check, which toggles whether the calling player may fly and reports
 * the new state.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FlyCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("fly")
                .requires(source -> source.m_6761_(2))
                .executes(FlyCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The new value is the negation of the current f_35936_, so each run flips it.
            boolean canFly = !player.m_150110_().f_35936_;
            player.m_150110_().f_35936_ = canFly;
            // When flight is turned off, f_35935_ is forced to false; when it is turned on,
            // f_35935_ keeps its existing value, because canFly && x equals x.
            player.m_150110_().f_35935_ = canFly && player.m_150110_().f_35935_;
            // Runs once after both fields are set, so it sees the final pair of values.
            player.m_6885_();
            
            if (canFly) {
                context.getSource().m_288197_(() -> Component.m_237113_("§aFlight enabled!"), false);
            } else {
                context.getSource().m_288197_(() -> Component.m_237113_("§cFlight disabled!"), false);
            }
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
