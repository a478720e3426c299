/*
 * Handles /tpa <player>. It resolves the named player, then refuses three cases: a request to
 * yourself, a target who has switched requests off through TpatoggleCommand, and a sender still on
 * cooldown. Otherwise it records a request with TeleportManager and messages both players. The
 * request is stored so that /tpaccept or /tpdeny, run by the target, can find it, and on /tpaccept
 * the sender is moved to the target. Success returns 1 and every refusal returns 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.util.TeleportManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to request teleportation to another player
 * Usage: /tpa <player> - Request to teleport to the specified player
 */
public class TpaCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpa")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(TpaCommand::execute)
                )
        );
    }

    /**
     * Runs only from the player argument branch, so the "player" argument is always present in the
     * context here.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer sender)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // The catch below takes any exception thrown in this block, not only a failed lookup of
        // the argument, and turns each one into the same "Player not found!" reply with 0.
        try {
            ServerPlayer target = EntityArgument.m_91474_(context, "player");

            // Can't request teleport to yourself
            if (sender.m_20148_().equals(target.m_20148_())) {
                context.getSource().m_81352_(Component.m_237113_("You cannot teleport to yourself!"));
                return 0;
            }
            
            // Check if target has tpa disabled
            if (TpatoggleCommand.isTpaDisabled(target.m_20148_())) {
                context.getSource().m_81352_(Component.m_237113_("That player is not accepting teleport requests!"));
                return 0;
            }

            // Check cooldown for the sender
            if (TeleportManager.isOnCooldown(sender.m_20148_())) {
                // The remaining time comes from a separate call after the check, so the number
                // shown is whatever TeleportManager reports at that moment.
                int remainingSeconds = TeleportManager.getRemainingCooldown(sender.m_20148_());
                context.getSource().m_81352_(
                    Component.m_237113_("You must wait " + remainingSeconds + " seconds before sending another teleport request!")
                );
                return 0;
            }

            // Create the teleport request
            TeleportManager.createTeleportRequest(sender, target);

            // Set cooldown for the sender
            TeleportManager.setCooldown(sender.m_20148_());

            // Notify the sender
            context.getSource().m_288197_(
                () -> Component.m_237113_("Teleport request sent to " + target.m_7755_().getString()),
                false
            );

            // Notify the target
            target.m_213846_(
                Component.m_237113_("§6" + sender.m_7755_().getString() + " §ewants to teleport to you. " +
                    "Type §6/tpaccept §eto accept or §6/tpdeny §eto deny.")
            );

            // Reaching here means the request and the cooldown were written only after all three
            // checks passed. A refused attempt leaves no request behind and does not restart the
            // cooldown.
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("Player not found!"));
            return 0;
        }
    }
}
