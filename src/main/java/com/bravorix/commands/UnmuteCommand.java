/*
 * Lets a source passing the level-2 requires check unmute an online player by name. The guards run
 * in order: the mute switch, a case-insensitive lookup among online players, then a muted check
 * through MuteManager's static methods. Each failure ends with an error and 0. On success the mute
 * is lifted, the caller gets a confirmation naming the player and the target is told directly.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.data.MuteManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class UnmuteCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("unmute")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!ModeratorConfig.muteEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMute system is disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        // Only online players are searched and the first case-insensitive name match wins, so a
        // player who logged off while muted cannot be unmuted here.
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

        // No null guard is needed here as in UnjailCommand, because MuteManager is used only
        // through static calls rather than an instance field.
        if (!MuteManager.isMuted(target.m_20148_())) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cThat player is not muted!"));
            return 0;
        }

        MuteManager.unmutePlayer(target.m_20148_());

        // The supplier lambda can only capture effectively final locals, and target was reassigned
        // in the loop.
        final ServerPlayer finalTarget = target;
        context.getSource().m_288197_(() -> 
            Component.m_237113_(GeneralConfig.prefix + " §aUnmuted " + finalTarget.m_7755_().getString() + "!"), 
            false
        );
        target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aYou have been unmuted!"));
        
        return 1;
    }
}
