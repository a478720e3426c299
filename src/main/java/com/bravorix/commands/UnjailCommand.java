/*
 * Lets a source passing the level-2 requires check release a jailed online player by name. execute
 * runs a fixed order of guards: the jail switch in ModeratorConfig, a case-insensitive match
 * against the online player list, an initialized BravoRix.jailManager, and an actual jailed state.
 * Each failed guard ends with an error and 0. Only then does it call unjailPlayer and tell both
 * the caller and the target.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class UnjailCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("unjail")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String playerName) {
        if (!ModeratorConfig.jailEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system is disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        // Linear scan of online players where the first name equal to the argument ignoring case
        // wins; offline players are never found, so they cannot be unjailed through this command.
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }
        
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }

        // jailManager is read from a static field on BravoRix and may be null; without this check
        // the isJailed call below would throw NullPointerException.
        if (BravoRix.jailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system not initialized!"));
            return 0;
        }

        if (!BravoRix.jailManager.isJailed(target.m_20148_())) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cThat player is not jailed!"));
            return 0;
        }

        BravoRix.jailManager.unjailPlayer(target.m_20148_());

        // The feedback supplier can only capture effectively final locals, and target was
        // reassigned inside the loop.
        final ServerPlayer finalTarget = target;
        context.getSource().m_288197_(() -> 
            Component.m_237113_(GeneralConfig.prefix + " §aUnjailed " + finalTarget.m_7755_().getString() + "!"), 
            false
        );
        target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aYou have been unjailed!"));
        
        return 1;
    }
}
