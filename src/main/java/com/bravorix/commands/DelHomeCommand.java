/*
 * Adds /delhome <name>, which removes one named home from the calling player's data in
 * PlayerDataManager and asks for that player's data to be saved only when deleteHome reports a
 * removal. Non-player sources and unknown names each get an error and a result of 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DelHomeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The name is a single-word argument, so a home name containing spaces cannot be given
        // here.
        dispatcher.register(Commands.m_82127_("delhome")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String homeName) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
            
            if (data.deleteHome(homeName)) {
                // The save is requested only in this branch; when deleteHome returns false, no
                // save call is made.
                BravoRix.playerDataManager.savePlayerData(player.m_20148_());
                context.getSource().m_288197_(() -> Component.m_237113_("Home '" + homeName + "' deleted!"), false);
                return 1;
            } else {
                context.getSource().m_81352_(Component.m_237113_("Home '" + homeName + "' not found!"));
                return 0;
            }
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
