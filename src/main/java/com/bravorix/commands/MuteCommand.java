/*
 * Registers /mute and sends all three argument shapes into one execute. That method converts the
 * minute count to milliseconds and passes the target's UUID to MuteManager.mutePlayer. The value
 * -1 marks a permanent mute both in the minutes argument and in the stored duration. The target
 * must match a name from m_11314_, ignoring case, and a missing reason becomes "No reason
 * provided".
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.data.MuteManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /mute needs permission level 2 and has three entry points. A name alone mutes permanently, a name
 * plus a time mutes for that many minutes, and a reason may follow the time.
 */
public class MuteCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The "time" argument has a minimum of 1, so -1 can reach execute only from the name-only
        // branch and cannot be typed by a user. Each .executes sits on the node for the shortest
        // input that node accepts.
        dispatcher.register(Commands.m_82127_("mute")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("player", StringArgumentType.word())
                .then(Commands.m_82129_("time", IntegerArgumentType.integer(1))
                    .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                        .executes(ctx -> execute(ctx, 
                            StringArgumentType.getString(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "time"),
                            StringArgumentType.getString(ctx, "reason"))))
                    .executes(ctx -> execute(ctx, 
                        StringArgumentType.getString(ctx, "player"),
                        IntegerArgumentType.getInteger(ctx, "time"),
                        null)))
                .executes(ctx -> execute(ctx, 
                    StringArgumentType.getString(ctx, "player"),
                    -1,
                    null)))
        );
    }
    
    private static int execute(CommandContext<CommandSourceStack> context, String playerName, int minutes, String reason) {
        if (!ModeratorConfig.muteEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMute system is disabled!"));
            return 0;
        }
        
        // Find player
        ServerPlayer target = null;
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
        
        // The long literal makes the last multiplication long. For example, 5 minutes gives 5 * 60
        // = 300, then 300 * 1000L = 300000 ms, while -1 passes through unchanged as the permanent
        // marker.
        long duration = minutes == -1 ? -1 : minutes * 60 * 1000L;
        MuteManager.mutePlayer(target.m_20148_(), duration, reason != null ? reason : "No reason provided");
        
        // target is assigned inside the loop, so it is not effectively final and the reply
        // suppliers cannot capture it; this copy gives them a reference they can capture.
        ServerPlayer finalTarget = target;
        // This branches on minutes rather than duration; both agree because -1 maps to -1.
        if (minutes == -1) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aMuted " + finalTarget.m_7755_().getString() + " permanently!"), false);
            target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cYou have been muted permanently!"));
        } else {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aMuted " + finalTarget.m_7755_().getString() + " for " + minutes + " minutes!"), false);
            target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cYou have been muted for " + minutes + " minutes!"));
        }
        
        return 1;
    }
}
