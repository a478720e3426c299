/*
 * Sends a teleport request from the calling player to each other online player who has not
 * switched requests off, then starts one cooldown for the caller. The cooldown is checked once
 * before the loop rather than for each target. It is set after the loop even if no request was
 * sent. Whether the command exists at all depends on tpaAllEnabled as read when register runs.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.util.TeleportManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to request teleportation to all other players
 * Usage: /tpaall (requires tpaAllEnabled in config)
 */
public class TpaallCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The flag is read only here, at registration, so changing it later neither adds nor
        // removes the command until commands are registered again.
        if (!TeleportConfig.tpaAllEnabled) {
            return;
        }
        dispatcher.register(
            Commands.m_82127_("tpaall")
                .executes(TpaallCommand::execute)
        );
    }
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer sender)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Check cooldown for the sender
        if (TeleportManager.isOnCooldown(sender.m_20148_())) {
            int remainingSeconds = TeleportManager.getRemainingCooldown(sender.m_20148_());
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou must wait " + remainingSeconds + " seconds before sending another teleport request!"));
            return 0;
        }

        int count = 0;
        // Each eligible player gets the same kind of request /tpa creates, plus its own notice,
        // and count tracks how many were reached. For example, four online players including the
        // caller, with one of the others toggled off, gives a count of 2.
        for (ServerPlayer target : sender.m_20194_().m_6846_().m_11314_()) {
            // Skip the sender
            if (target.m_20148_().equals(sender.m_20148_())) {
                continue;
            }

            // Skip players who have tpa disabled
            if (TpatoggleCommand.isTpaDisabled(target.m_20148_())) {
                continue;
            }

            // Create the teleport request
            TeleportManager.createTeleportRequest(sender, target);

            // Notify the target
            target.m_213846_(
                Component.m_237113_("§6" + sender.m_7755_().getString() + " §ewants to teleport to you. " +
                    "Type §6/tpaccept §eto accept or §6/tpdeny §eto deny.")
            );

            count++;
        }

        // Set cooldown for the sender
        TeleportManager.setCooldown(sender.m_20148_());

        // A lambda may capture only effectively final locals, and count changes inside the loop,
        // so its value is copied first.
        int finalCount = count;
        context.getSource().m_288197_(
            () -> Component.m_237113_(GeneralConfig.prefix + " §aSent teleport requests to " + finalCount + " player(s)!"),
            false
        );

        // Returns 1 even when no request was sent, so a count of zero is still reported as
        // success.
        return 1;
    }
}
