/*
 * Registers /near. For a ServerPlayer sender, it collects other players whose dimension key equals
 * the sender's and whose distance is at most 100.0, then prints each one with its distance. The
 * enabled flag and the player check run first, and an empty result returns 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.util.VanishManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /near lists other players within 100.0 of the sender whose dimension equals the sender's.
 * Vanished players are filtered as described below.
 */
public class NearCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("near")
            .requires(source -> source.m_6761_(2))
            .executes(NearCommand::execute)
        );
    }
    
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.nearEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/near is disabled!"));
            return 0;
        }
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        List<ServerPlayer> nearby = new ArrayList<>();
        for (ServerPlayer other : player.m_20194_().m_6846_().m_11314_()) {
            // Comparing UUIDs drops the sender. Comparing m_46472_ keys means distance is only
            // measured between players with the same key.
            if (!other.m_20148_().equals(player.m_20148_()) && 
                other.m_9236_().m_46472_().equals(player.m_9236_().m_46472_())) {
                double distance = player.m_20182_().m_82554_(other.m_20182_());
                // The bound is inclusive, so a player exactly 100.0 away is listed. A vanished
                // player is kept only when VanishManager.canSeeVanished(player, other) holds for
                // this sender.
                if (distance <= 100.0 && 
                    (!VanishManager.isVanished(other) || 
                     VanishManager.canSeeVanished(player, other))) {
                    nearby.add(other);
                }
            }
        }
        
        if (nearby.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNo players nearby!"));
            return 0;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lNearby Players (" + nearby.size() + "):"), false);
        for (ServerPlayer other : nearby) {
            // The distance is measured again rather than kept from the filter loop, so it reflects
            // positions at the time of printing.
            double distance = player.m_20182_().m_82554_(other.m_20182_());
            // "%.1f" keeps one decimal, so 12.345 prints as 12.3, and String.format uses the
            // default locale's decimal separator.
            context.getSource().m_288197_(() -> Component.m_237113_("§7- §e" + other.m_7755_().getString() + " §7(" + String.format("%.1f", distance) + " blocks away)"), false);
        }
        
        return 1;
    }
}
