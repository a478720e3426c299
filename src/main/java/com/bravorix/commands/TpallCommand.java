/*
 * An admin command that pulls every other online player to the caller's position and facing. For
 * each one it first stores the current position as a back location through PlayerDataManager, then
 * teleports and messages them. Finally it tells the caller how many players were moved.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command to teleport all players to you
 * Usage: /tpall (requires permission level 2)
 */
public class TpallCommand {
    /**
     * requires blocks sources below permission level 2. The config flag is read later, in
     * execute, so the command stays registered when disabled.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("tpall")
                .requires(source -> source.m_6761_(2)) // Only admins
                .executes(TpallCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!TeleportConfig.tpAllEnabled) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §c/tpall is disabled!")
            );
            return 0;
        }

        if (!(context.getSource().m_81373_() instanceof ServerPlayer sender)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // A one-element array lets the forEach lambda increment a counter, since a lambda cannot
        // assign a captured local.
        final int[] count = {0};

        sender.m_20194_().m_6846_().m_11314_().forEach(player -> {
            if (!player.m_20148_().equals(sender.m_20148_())) {
                // Save back location
                PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
                // Saved before the teleport so the back entry holds where the player stood, not
                // the caller's position.
                data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));

                // The level is looked up by the caller's dimension key, so players in any
                // dimension are sent to the caller's level. Coordinates and rotation are copied
                // from the caller as they are at that moment.
                player.m_8999_(sender.m_20194_().m_129880_(sender.m_9236_().m_46472_()), 
                    sender.m_20185_(), 
                    sender.m_20186_(), 
                    sender.m_20189_(), 
                    sender.m_146908_(), 
                    sender.m_146909_()
                );
                player.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aYou were teleported to " + sender.m_7755_().getString() + "!"));
                count[0]++;
            }
        });

        final int finalCount = count[0];
        context.getSource().m_288197_(
            () -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported " + finalCount + " player(s) to you!"),
            false
        );

        // Returns 1 even when nobody else was online, in which case the message reports 0.
        return 1;
    }
}
