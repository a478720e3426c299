/*
 * Defines /playtime, which shows an online player's total playtime as hours and minutes. With no
 * argument, the first execute looks up the caller's own name and passes it to the named overload.
 * That overload finds the player among those online by case-insensitive name and reads the total
 * from BravoRix.playerDataManager. Both overloads require AdminConfig.playtimeEnabled and
 * StatisticsConfig.trackPlaytime to be true.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlaytimeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("playtime")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(context -> execute(context, StringArgumentType.getString(context, "player"))))
                .executes(PlaytimeCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.playtimeEnabled || !StatisticsConfig.trackPlaytime) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/playtime is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return execute(context, player.m_7755_().getString());
        }
        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    /**
     * Only online players can be found: an offline name gets "Player not found" even if stored
     * data exists for it. The first online player whose name matches, ignoring case, is used.
     */
    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!AdminConfig.playtimeEnabled || !StatisticsConfig.trackPlaytime) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/playtime is disabled!"));
            return 0;
        }

        ServerPlayer target = null;
        for (ServerPlayer p : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (p.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = p;
                break;
            }
        }

        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }

        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(target.m_20148_());
        // The total is treated as milliseconds and integer division drops the remainders. For
        // example, 5,430,000 / 1000 / 60 gives 90 minutes, shown as "1h 30m".
        long totalMinutes = data.getTotalPlaytime() / 1000 / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;

        // The final copy is needed because target is reassigned in the loop, and a lambda can only
        // capture locals that are effectively final.
        ServerPlayer finalTarget = target;
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a" + finalTarget.m_7755_().getString() + "'s playtime: §f" + hours + "h " + minutes + "m"), false);
        return 1;
    }
}
