/*
 * Handles /list, which sends a header with the shown player count and the server's m_7418_ value.
 * A line of visible names follows, and viewers who pass the staff check or are vanished themselves
 * also get a line of vanished names. Each online player is sorted by VanishManager.isVanished, and
 * vanished players are only added when the viewer may see them, so other viewers get neither their
 * names nor their count. Names in the visible line get an [AFK] tag from AFKManager.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.util.AFKManager;
import com.bravorix.util.VanishManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ListCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("list")
            .executes(ListCommand::execute)
        );
    }
    
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.listEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/list is disabled!"));
            return 0;
        }
        
        List<ServerPlayer> allPlayers = context.getSource().m_81377_().m_6846_().m_11314_();
        List<ServerPlayer> visiblePlayers = new ArrayList<>();
        List<ServerPlayer> vanishedPlayers = new ArrayList<>();
        List<ServerPlayer> afkPlayers = new ArrayList<>();
        
        // Separate players based on vanish and AFK status
        for (ServerPlayer player : allPlayers) {
            boolean isVanished = VanishManager.isVanished(player);
            boolean isAFK = AFKManager.isAFK(player.m_20148_());
            
            // Only show vanished players to staff or to vanished viewers
            if (isVanished) {
                // The viewer passes if m_6761_(2) holds on the source, or if the source entity is
                // a ServerPlayer who is vanished. A source with no entity relies on the first test
                // alone.
                if (context.getSource().m_6761_(2) || 
                    (context.getSource().m_81373_() instanceof ServerPlayer viewer && 
                     VanishManager.isVanished(viewer))) {
                    vanishedPlayers.add(player);
                }
            } else {
                visiblePlayers.add(player);
            }
            
            if (isAFK) {
                afkPlayers.add(player);
            }
        }
        
        // total counts only the players this viewer is shown, so it never gives away a vanished
        // player.
        int total = visiblePlayers.size() + vanishedPlayers.size();
        int visible = visiblePlayers.size();
        int vanished = vanishedPlayers.size();
        
        context.getSource().m_288197_(() -> Component.m_237113_(
            GeneralConfig.prefix + " §a§lOnline Players (" + total + "/" + 
            context.getSource().m_81377_().m_7418_() + "):"), false);
        
        if (visible > 0) {
            StringBuilder visibleList = new StringBuilder("§aVisible: §f");
            for (int i = 0; i < visiblePlayers.size(); i++) {
                // A separator goes before every name but the first, so three names read A, B, C
                // with no trailing comma.
                if (i > 0) visibleList.append("§7, §f");
                ServerPlayer p = visiblePlayers.get(i);
                visibleList.append(p.m_7755_().getString());
                if (AFKManager.isAFK(p.m_20148_())) {
                    visibleList.append("§7 [AFK]");
                }
            }
            context.getSource().m_288197_(() -> Component.m_237113_(visibleList.toString()), false);
        }
        
        // This repeats the viewer test from the loop. vanishedPlayers is only filled when that
        // test passes, so within one call vanished > 0 already implies it. Vanished names get no
        // [AFK] tag.
        if (vanished > 0 && (context.getSource().m_6761_(2) || 
            (context.getSource().m_81373_() instanceof ServerPlayer viewer && 
             VanishManager.isVanished(viewer)))) {
            StringBuilder vanishedList = new StringBuilder("§7Vanished: §f");
            for (int i = 0; i < vanishedPlayers.size(); i++) {
                if (i > 0) vanishedList.append("§7, §f");
                vanishedList.append(vanishedPlayers.get(i).m_7755_().getString());
            }
            context.getSource().m_288197_(() -> Component.m_237113_(vanishedList.toString()), false);
        }
        
        return 1;
    }
}
