/*
 * Registers /stats, which lists a player's recorded statistics to the command source. Without an
 * argument the caller's own name is used; the player argument needs permission level 2, so only
 * operators can view other players. The named player must be online, because the lookup scans the
 * online player list. Each statistic line appears only when its tracking switch is on, while the
 * home count is always shown.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class StatsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("stats")
            .then(Commands.m_82129_("player", StringArgumentType.word())
                .requires(source -> source.m_6761_(2)) // OP can view others
                .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "player"))))
            .executes(StatsCommand::execute)
        );
    }

    /**
     * Entry for the bare command: it resolves the caller's name and passes it to the named
     * overload, which checks the statistics switch again.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!StatisticsConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cStatistics are disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return execute(context, player.m_7755_().getString());
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }

    /**
     * Also runs for a non-player source such as the console, because the target is found by name
     * rather than from the source entity.
     */
    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!StatisticsConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cStatistics are disabled!"));
            return 0;
        }

        ServerPlayer target = null;
        // Case-insensitive match against online players; the first match wins, and an offline
        // player is reported as not found.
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
        
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(target.m_20148_());
        
        final ServerPlayer finalTarget = target;
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lStatistics for " + finalTarget.m_7755_().getString() + ":"), false);
        if (StatisticsConfig.trackPlaytime) {
            // The playtime is divided as milliseconds into whole minutes, then split into hours
            // and remaining minutes: 5,430,000 gives 90 minutes, shown as 1h 30m. Partial minutes
            // are dropped.
            long totalMinutes = data.getTotalPlaytime() / 1000 / 60;
            long hours = totalMinutes / 60;
            long minutes = totalMinutes % 60;
            context.getSource().m_288197_(() -> Component.m_237113_("§7Playtime: §f" + hours + "h " + minutes + "m"), false);
        }
        if (StatisticsConfig.trackDeaths) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7Deaths: §f" + data.getDeathCount()), false);
        }
        if (StatisticsConfig.trackTeleports) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7Teleports: §f" + data.getTeleportCount()), false);
        }
        if (StatisticsConfig.trackHomeUsage) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7Home Usage: §f" + data.getHomeUsageCount()), false);
        }
        // Printed whatever the tracking switches are set to.
        context.getSource().m_288197_(() -> Component.m_237113_("§7Homes: §f" + data.getHomes().size()), false);
        
        return 1;
    }
}
