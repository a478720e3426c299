/*
 * Registers an /afk command with two paths: run bare, it toggles the calling player's AFK flag
 * kept in AFKManager, keyed by the player's m_20148_() id; given a name, it finds that player
 * among the server's players and reports whether they are AFK and for how many minutes. Only the
 * toggle path reads ModeratorConfig.afkEnabled, and most replies start with the shared
 * GeneralConfig.prefix.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.util.AFKManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class AFKCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The name branch carries its own requires predicate, so a source that fails it cannot use
        // the check form, while the bare toggle stays open to everyone.
        dispatcher.register(Commands.m_82127_("afk")
                .executes(AFKCommand::execute)
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> executeCheck(ctx, StringArgumentType.getString(ctx, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!ModeratorConfig.afkEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cAFK system is disabled!"));
            return 0;
        }

        // Only a source whose entity is a ServerPlayer can toggle; any other source falls through
        // to the error at the end and gets 0.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            boolean isAFK = AFKManager.isAFK(player.m_20148_());
            // Running the command counts as activity; it is recorded before the flip, because
            // recording activity clears AFK.
            AFKManager.updateActivity(player.m_20148_());
            // The new value comes from isAFK, which was read before updateActivity ran, so the
            // player always ends up in the opposite of the state they had when they typed the
            // command.
            AFKManager.setAFK(player.m_20148_(), !isAFK);
            
            if (!isAFK) {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §eYou are now AFK!"), false);
            } else {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aYou are no longer AFK!"), false);
            }
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    private static int executeCheck(CommandContext<CommandSourceStack> context, String playerName) {
        // Find player by name
        ServerPlayer target = null;
        // Scans the ServerPlayer collection reached through the source's server and stops at the
        // first name whose text matches, ignoring case, so the argument "steve" finds "Steve".
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }

        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }

        // Checking only reads the flag and, when it is set, getAFKTime; unlike the toggle, it
        // records no activity for the caller or the target.
        boolean isAFK = AFKManager.isAFK(target.m_20148_());
        // Copied into a final local because the message lambdas need an effectively final value
        // and target is assigned inside the loop.
        ServerPlayer finalTarget = target;
        if (isAFK) {
            // The stored time is treated as milliseconds and reduced with integer division, which
            // truncates: 150000 becomes 150 and then 2 minutes, and anything under 60000 shows as
            // 0 minutes.
            long afkTime = AFKManager.getAFKTime(target.m_20148_()) / 1000 / 60;
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §e" + finalTarget.m_7755_().getString() + " is AFK (for " + afkTime + " minutes)"), false);
        } else {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a" + finalTarget.m_7755_().getString() + " is not AFK"), false);
        }
        return 1;
    }
}
