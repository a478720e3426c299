/*
 * Keeps a per-player opt-out from teleport requests. /tpatoggle moves the caller's UUID into or
 * out of a static set. isTpaDisabled is the query that /tpa, /tpahere and /tpaall call before
 * creating a request. This class keeps the set only in memory and does not save it.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to toggle whether the player accepts teleport requests
 * Usage: /tpatoggle - Toggle tpa acceptance on/off
 */
public class TpatoggleCommand {
    // Set to store UUIDs of players who have disabled tpa
    private static final Set<UUID> tpaDisabled = new HashSet<UUID>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // When the flag is off at registration, the command is never added. The set then stays
        // empty, so isTpaDisabled returns false for everyone.
        if (!TeleportConfig.tpaToggleEnabled) {
            return;
        }
        dispatcher.register(
            Commands.m_82127_("tpatoggle")
                .executes(TpatoggleCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // Membership is the whole state: present means opted out and absent means accepting, so
        // each run inverts it.
        boolean wasDisabled = tpaDisabled.contains(player.m_20148_());

        if (wasDisabled) {
            // Enable tpa
            tpaDisabled.remove(player.m_20148_());
            context.getSource().m_288197_(
                () -> Component.m_237113_(GeneralConfig.prefix + " §aYou are now accepting teleport requests!"),
                false
            );
        } else {
            // Disable tpa
            tpaDisabled.add(player.m_20148_());
            context.getSource().m_288197_(
                () -> Component.m_237113_(GeneralConfig.prefix + " §cYou are no longer accepting teleport requests!"),
                false
            );
        }

        return 1;
    }

    /**
     * Check if a player has tpa disabled
     */
    public static boolean isTpaDisabled(UUID playerId) {
        // A player who never ran the command is absent from the set and counts as accepting
        // requests.
        return tpaDisabled.contains(playerId);
    }
}
