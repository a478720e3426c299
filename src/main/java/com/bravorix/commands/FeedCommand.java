/*
 * Adds /feed, gated by a requires check on the root literal, which sets both fields of a player's
 * m_36324_() object to 20: bare, it feeds the caller; with a player argument, it feeds that
 * player. The one-argument execute resolves the caller and hands off to the two-argument execute,
 * which does the work and picks the replies. AdminConfig.feedEnabled can switch both paths off.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FeedCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Because the requires check sits on the root literal, both the bare form and the target
        // form are gated, not only the target branch.
        dispatcher.register(Commands.m_82127_("feed")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> execute(ctx, EntityArgument.m_91474_(ctx, "player"))))
                .executes(FeedCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.feedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/feed is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return execute(context, player);
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        // This check is what guards the target path, which enters this method directly; the bare
        // path has already passed the same check before delegating here.
        if (!AdminConfig.feedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/feed is disabled!"));
            return 0;
        }

        // Both values are set to 20 regardless of what they held before.
        target.m_36324_().m_38705_(20);
        target.m_36324_().m_38717_(20.0F);
        
        // The feed counts as a self-feed only when the source entity is a player with the same
        // m_20148_() id as the target; the console or any other player gets the name-based reply,
        // and the target is messaged separately.
        if (context.getSource().m_81373_() instanceof ServerPlayer source && target.m_20148_().equals(source.m_20148_())) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aYou have been fed!"), false);
        } else {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a" + target.m_7755_().getString() + " has been fed!"), false);
            target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aYou have been fed!"));
        }
        return 1;
    }
}
