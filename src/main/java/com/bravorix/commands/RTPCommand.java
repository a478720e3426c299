/*
 * Defines /rtp, which sends the calling player to a random location in the dimension they are in
 * now. The command only checks the config, the source and the level, then hands the search to
 * RTPManager.startRTP. Whether and where the player lands is decided there, so a return of 1 means
 * the search was started, not that the player was moved.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.RTPConfig;
import com.bravorix.util.RTPManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class RTPCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // When RTPConfig.requireOp is false every source can use the command; RTPConfig.enabled is
        // checked only when the command runs, not here.
        dispatcher.register(Commands.m_82127_("rtp")
                .requires(source -> !RTPConfig.requireOp || source.m_6761_(2))
                .executes(RTPCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!RTPConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cRTP is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Get the current dimension level
            ServerLevel level = 
                player.m_20194_().m_129880_(player.m_9236_().m_46472_());
            
            // A null level means the server returned no level for the player's own dimension key;
            // the player gets an error and nothing is started.
            if (level == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!"));
                return 0;
            }
            
            // The "searching" message goes out before startRTP is called, so it appears even if
            // the search later fails.
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §eSearching for a safe location..."), false);
            
            RTPManager.startRTP(player, level);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
