/*
 * Lists the names of all warps from BravoRix.warpManager to any source, players and console alike,
 * with one chat line per warp under a heading.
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

public class WarpsCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("warps")
                .executes(WarpsCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        Map<String, PlayerDataManager.HomeLocation> warps = BravoRix.warpManager.getAllWarps();
        
        // An empty map is reported as an error with result 0, so the heading is never sent on its
        // own.
        if (warps.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("No warps available!"));
            return 0;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_("§a§lAvailable Warps:"), false);
        
        // Lines follow the key iteration order of whatever Map getAllWarps returns; each name is
        // captured by its own supplier.
        for (String warpName : warps.keySet()) {
            context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + warpName), false);
        }
        
        return 1;
    }
}
