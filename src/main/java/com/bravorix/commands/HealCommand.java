/*
 * Registers /heal, which acts only on a player who runs it. Health is set to the value of m_21233_
 * and two values on m_36324_ are set to 20, after which a confirmation is sent.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class HealCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The source must pass this requirement predicate with argument 2 before Brigadier offers
        // or runs the command.
        dispatcher.register(Commands.m_82127_("heal")
                .requires(source -> source.m_6761_(2))
                .executes(HealCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0f);

        context.getSource().m_288197_(
                () -> Component.m_237113_("§aYou have been healed!"),
                false
        );

        return 1;
    }
}
