/*
 * Handles /tpahere <player>, which asks the named player to come to the caller. It applies the
 * same self, toggle and cooldown checks as /tpa. It then stores the request through
 * createTeleportHereRequest instead of createTeleportRequest. When that request is accepted,
 * /tpaccept sees isHere on it and swaps the roles, so the accepting player is moved to the
 * requester. Success returns 1 and refusals return 0.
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
 * Command to request another player to teleport to you
 * Usage: /tpahere <player> - Request the specified player to teleport to you
 */
public class TpahereCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpahere")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> execute(ctx, EntityArgument.m_91474_(ctx, "player")))
                )
        );
    }

    /**
     * The target is resolved in the register lambda before this method runs. An error from that
     * lookup therefore leaves through the dispatcher, since, unlike /tpa, this path has no catch
     * of its own.
     */
    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer sender)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Can't request yourself
        if (sender.m_20148_().equals(target.m_20148_())) {
            context.getSource().m_81352_(Component.m_237113_("You cannot teleport request yourself!"));
            return 0;
        }

        // Check if target has tpa disabled
        if (TpatoggleCommand.isTpaDisabled(target.m_20148_())) {
            context.getSource().m_81352_(Component.m_237113_("That player is not accepting teleport requests!"));
            return 0;
        }

        // Check cooldown
        if (TeleportManager.isOnCooldown(sender.m_20148_())) {
            int remainingSeconds = TeleportManager.getRemainingCooldown(sender.m_20148_());
            context.getSource().m_81352_(
                Component.m_237113_("Please wait " + remainingSeconds + " seconds before sending another request!")
            );
            // As in /tpa, the cooldown check comes last and nothing is stored until every check
            // has passed.
            return 0;
        }

        // Create the teleport request for the target, who teleports to the sender on accepting
        TeleportManager.createTeleportHereRequest(sender, target);
        
        // Set cooldown
        TeleportManager.setCooldown(sender.m_20148_());
        
        // Notify sender
        context.getSource().m_288197_(
            () -> Component.m_237113_("§aTeleport request sent to " + target.m_7755_().getString() + "!"),
            false
        );

        // Notify target
        target.m_213846_(
            Component.m_237113_("§e" + sender.m_7755_().getString() + 
                " §ahas requested you to teleport to them! §7Use §e/tpaccept§7 to accept or §e/tpdeny§7 to deny.")
        );

        // By this point the request is stored under the target and the sender's cooldown has been
        // restarted.
        return 1;
    }
}
