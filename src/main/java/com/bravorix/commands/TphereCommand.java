/*
 * Registers /tphere, which pulls a named online player to the player who runs it after a warmup.
 * register wires the single player argument to execute. execute checks the config switch, then
 * requires the source to be a player, then hands TeleportWarmupManager a callback that records the
 * target's back location, moves the target and messages both players. The result of 1 is returned
 * as soon as startWarmup is called; whether and when the callback runs is up to
 * TeleportWarmupManager.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.data.PlayerDataManager;
import com.bravorix.util.TeleportWarmupManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class TphereCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate is checked with level 2, so sources failing it cannot run /tphere
        // at all; the player argument is resolved through EntityArgument into the ServerPlayer
        // passed to execute.
        dispatcher.register(Commands.m_82127_("tphere")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> execute(ctx, EntityArgument.m_91474_(ctx, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        // Checked before the sender test, so a disabled command gives the same error to console
        // and players.
        if (!TeleportConfig.tpHereEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/tphere is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer sender) {
            // Captured when the command runs, so the target lands where the sender stood then,
            // even if the sender moves or changes dimension during the warmup.
            Vec3 destination = sender.m_20182_();
            ServerLevel destinationLevel = sender.m_284548_();
            
            // All side effects live in the lambda, so nothing about the target changes when the
            // command runs; only the target, the captured destination, the sender and
            // TeleportConfig.delay are handed over.
            TeleportWarmupManager.startWarmup(target, destination, sender, TeleportConfig.delay, () -> {
                PlayerDataManager.PlayerData targetData = BravoRix.playerDataManager.getPlayerData(target.m_20148_());
                // The target's position is pushed when the callback runs, so the stored back
                // location is where the target stood just before the move, not where it stood when
                // the command was typed.
                targetData.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(target));
                
                // Yaw and pitch are read from the sender at callback time, while position and
                // level were captured earlier, so the target faces whatever direction the sender
                // turned to during the warmup.
                target.m_8999_(destinationLevel, 
                        destination.f_82479_, destination.f_82480_, destination.f_82481_,
                        sender.m_146908_(), sender.m_146909_());
                
                sender.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §a" + target.m_7755_().getString() + " teleported to you!"));
                target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aYou were teleported to " + sender.m_7755_().getString() + "!"));
            });
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
