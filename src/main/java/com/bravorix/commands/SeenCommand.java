/*
 * Defines /seen, which reports whether a named player is online and, if they are not, when the
 * server last recorded them. The lookup runs in a fixed order: first the online players by
 * case-insensitive name, then the server's profile cache to get an id for the name, then
 * BravoRix.playerDataManager for that id's last-seen time. Any match ends the search.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.data.PlayerDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SeenCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("seen")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(context -> execute(context, StringArgumentType.getString(context, "player"))))
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!AdminConfig.seenEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/seen is disabled!"));
            return 0;
        }

        // Check if player is online
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            // The online message repeats the name as it was typed, not the player's own spelling.
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a" + playerName + " is currently online!"), false);
                return 1;
            }
        }

        // Check player data of an offline player the server has seen, found through the
        // profile cache
        PlayerDataManager.PlayerData data = null;
        // The profile lookup returns an Optional; only a present one leads to a data lookup by its
        // id, otherwise data stays null.
        var profile = context.getSource().m_81377_().m_129927_().m_10996_(playerName);
        if (profile.isPresent()) {
            data = BravoRix.playerDataManager.getPlayerData(profile.get().getId());
        }

        // A name the server has never seen ends here with "not found" and returns 0.
        if (data == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer '" + playerName + "' not found!"));
            return 0;
        }

        // getLastSeen is passed to Date as epoch milliseconds. No time zone is set on the
        // formatter, so the time is shown in the JVM's default zone, month before day, with a
        // 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date lastSeen = new Date(data.getLastSeen());
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §e" + playerName + " was last seen: §f" + sdf.format(lastSeen)), false);
        return 1;
    }
}
