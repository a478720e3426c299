/*
 * Registers /mutelist, which reads MuteManager.getAllMutedPlayers() and prints a header with the
 * count, then one line per entry. Each line is labelled with the name from m_11259_ when that
 * returns a player, and with the raw UUID string otherwise. A duration of -1, as stored by /mute
 * without a time, prints as permanent; other entries show whole minutes left.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.data.MuteManager;

import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class MutelistCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("mutelist")
            .requires(source -> source.m_6761_(2))
            .executes(MutelistCommand::execute)
        );
    }
    
    /**
     * Prints every entry from MuteManager.getAllMutedPlayers(), including players who are
     * not online.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!ModeratorConfig.muteEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMute system is disabled!"));
            return 0;
        }
        
        Map<UUID, MuteManager.MuteInfo> muted = MuteManager.getAllMutedPlayers();
        
        // An empty map is not an error, so this path still returns 1.
        if (muted.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aNo players are currently muted."), false);
            return 1;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lMuted Players (" + muted.size() + "):"), false);
        
        for (MuteManager.MuteInfo info : muted.values()) {
            ServerPlayer player = context.getSource().m_81377_().m_6846_().m_11259_(info.playerId);
            // When m_11259_ returns null for the UUID, the UUID text stands in for the name.
            String playerName = player != null ? player.m_7755_().getString() : info.playerId.toString();
            
            if (info.duration == -1) {
                context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + playerName + " §7(Permanent)"), false);
            } else {
                // Integer division truncates: 150000 ms left gives 150 seconds, then 2 minutes,
                // and anything under 60000 ms shows as 0 minutes.
                long remaining = info.getRemainingTime() / 1000 / 60;
                context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + playerName + " §7(" + remaining + " minutes remaining)"), false);
            }
        }
        
        return 1;
    }
}
