/*
 * Handles /listhomes, which sends the calling player a heading and then one message per home name
 * from their PlayerData in BravoRix.playerDataManager. Coordinates are not shown.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.data.PlayerDataManager;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ListHomesCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("listhomes")
            .executes(ListHomesCommand::execute)
        );
    }
    
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        Map<String, PlayerDataManager.HomeLocation> homes = data.getHomes();
        
        // A player with no homes gets an error and 0 instead of an empty heading. A source without
        // a ServerPlayer entity has already been refused above.
        if (homes.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("You don't have any homes set!"));
            return 0;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_("§a§lYour Homes:"), false);
        
        // Names follow the map's keySet order, and each is sent as its own message rather than
        // joined into one line.
        for (String homeName : homes.keySet()) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + homeName), false);
        }
        
        return 1;
    }
}
