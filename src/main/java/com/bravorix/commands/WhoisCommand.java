/*
 * Shows a level-2 source a block of facts about one online player found by case-insensitive name.
 * execute first reads every value from the live player and its PlayerDataManager record into
 * locals. It then sends one feedback line per fact, adding playtime and deaths only when
 * StatisticsConfig.enabled is set. A disabled whois switch or an unmatched name ends with an error
 * and 0.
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

public class WhoisCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("whois")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!AdminConfig.whoisEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/whois is disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        // The same first-match, case-insensitive scan of online players as the other moderation
        // commands; an offline name gives Player not found.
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

        // Looked up by UUID; the record supplies the homes count here and, further down, playtime
        // and deaths.
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(target.m_20148_());

        // All values are copied into effectively final locals up front because each message is
        // built inside a lambda, which cannot capture the reassigned target.
        String targetName = target.m_7755_().getString();
        String uuid = target.m_20148_().toString();
        String gamemode = target.f_8941_.m_9290_().m_46405_();
        double x = target.m_20185_();
        double y = target.m_20186_();
        double z = target.m_20189_();
        String dimension = target.m_9236_().m_46472_().m_135782_().toString();
        float health = target.m_21223_();
        float maxHealth = target.m_21233_();
        int food = target.m_36324_().m_38702_();
        int homesCount = data.getHomes().size();
        

        context.getSource().m_288197_(() -> 
            Component.m_237113_(GeneralConfig.prefix + " §a§lPlayer Info: " + targetName), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7UUID: §f" + uuid), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Gamemode: §f" + gamemode), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Location: §f" + String.format("%.1f, %.1f, %.1f", x, y, z)), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Dimension: §f" + dimension), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Health: §f" + String.format("%.1f/%.1f", health, maxHealth)), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Food: §f" + food + "/20"), false);
        context.getSource().m_288197_(() -> 
            Component.m_237113_("§7Homes: §f" + homesCount), false);
        
        if (StatisticsConfig.enabled) {
            // Integer division by 1000 and then 60 treats the total as milliseconds and truncates
            // to whole minutes: 5,430,000 gives 5430 seconds, then 90 minutes, and 119,999 gives
            // 119 seconds, then 1.
            long playtime = data.getTotalPlaytime() / 1000 / 60; 
            int deaths = data.getDeathCount();
            context.getSource().m_288197_(() -> 
                Component.m_237113_("§7Playtime: §f" + playtime + " minutes"), false);
            context.getSource().m_288197_(() -> 
                Component.m_237113_("§7Deaths: §f" + deaths), false);
        }
        
        return 1;
    }
}
