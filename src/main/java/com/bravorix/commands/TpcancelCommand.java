/*
 * Lets a player call off their own teleport that is still waiting in TeleportWarmupManager. It
 * checks the warmupEnabled flag first, then that the caller is a player, then that a pending entry
 * exists, and only then cancels.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.util.TeleportWarmupManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TpcancelCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpcancel")
                .executes(TpcancelCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        // This is tested before the player check, so when warmups are off a non-player source also
        // gets the disabled message.
        if (!TeleportConfig.warmupEnabled) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §cTeleport warmup is disabled!")
            );
            return 0;
        }

        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Looked up first so that a caller with nothing pending gets an error and 0 instead of a
        // success message.
        if (TeleportWarmupManager.getPendingTeleport(player.m_20148_()) == null) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §cYou don't have a pending teleport!")
            );
            return 0;
        }

        TeleportWarmupManager.cancelWarmup(player.m_20148_());
        context.getSource().m_288197_(
            () -> Component.m_237113_(GeneralConfig.prefix + " §aTeleport cancelled!"),
            false
        );
        return 1;
    }
}
