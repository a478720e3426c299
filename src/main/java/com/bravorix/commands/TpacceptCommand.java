package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.data.PlayerDataManager;
import com.bravorix.util.TeleportManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to accept a teleport request from another player
 * Usage: /tpaccept - Accept the pending teleport request
 */
public class TpacceptCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpaccept")
                .executes(TpacceptCommand::execute)
        );
    }

    /**
     * Accepts the request stored under the accepting player's UUID and moves the requester to
     * them; a /tpahere request moves the accepting player to the requester instead.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer target)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Check if there's a pending request
        TeleportManager.TeleportRequest request = TeleportManager.getRequest(target.m_20148_());
        if (request == null) {
            context.getSource().m_81352_(Component.m_237113_("No pending teleport requests!"));
            return 0;
        }
        
        // Get the sender
        ServerPlayer sender = target.m_20194_().m_6846_().m_11259_(request.getSenderId());
        // An offline requester cannot be moved, so the request is dropped rather than kept for a
        // later attempt.
        if (sender == null) {
            TeleportManager.removeRequest(target.m_20148_());
            context.getSource().m_81352_(Component.m_237113_("The player who requested to teleport is no longer online!"));
            return 0;
        }

        // A /tpahere request moves the accepting player to the requester instead
        ServerPlayer destination = target;
        if (request.isHere()) {
            destination = sender;
            sender = target;
        }
        
        // Save OLD location for /back (before teleporting)
        PlayerDataManager.PlayerData senderData = BravoRix.playerDataManager.getPlayerData(sender.m_20148_());
        // Captured before the teleport, because fromEntity reads the requester's current position.
        senderData.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(sender));
        // The data is saved at once only when tracking is on. Otherwise the new back location
        // stays unsaved here.
        if (StatisticsConfig.trackTeleports) {
            senderData.incrementTeleportCount();
            // Save immediately
            BravoRix.playerDataManager.savePlayerData(sender.m_20148_());
        }

        // Teleport the sender to the destination
        sender.m_8999_(destination.m_284548_(), destination.m_20185_(), destination.m_20186_(), destination.m_20189_(),
            destination.m_146908_(), destination.m_146909_());
        
        // Remove the request
        TeleportManager.removeRequest(target.m_20148_());

        // Notify both players
        sender.m_213846_(Component.m_237113_("§aTeleport request accepted! Teleporting..."));

        // The request is removed only after the moving player lands on the destination's exact
        // position and rotation.
        destination.m_213846_(Component.m_237113_("Teleport request accepted!"));

        return 1;
    }
}
