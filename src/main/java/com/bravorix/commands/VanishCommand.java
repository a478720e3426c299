/*
 * Toggles the calling player's vanished state through VanishManager. It is open to sources passing
 * the level-2 requires check, and only while VanishConfig.enabled is set. The new state is the
 * inverse of what isVanished reports for the player's UUID, and the reply wording differs for each
 * direction.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.VanishConfig;
import com.bravorix.util.VanishManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class VanishCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("vanish")
                .requires(source -> source.m_6761_(2))
                .executes(VanishCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!VanishConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cVanish is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // State is read from and written to VanishManager on every call and the command keeps
            // none itself, so running it twice returns the player to the starting state.
            boolean currentlyVanished = VanishManager.isVanished(player.m_20148_());
            boolean nowVanished = !currentlyVanished;

            VanishManager.setVanished(player, nowVanished);

            // Both replies go only to the caller; the branch just picks the wording from
            // nowVanished.
            if (nowVanished) {
                context.getSource().m_288197_(() -> 
                    Component.m_237113_(GeneralConfig.prefix + " §7You are now vanished! Other players think you left the game."),
                    false);
            } else {
                context.getSource().m_288197_(() -> 
                    Component.m_237113_(GeneralConfig.prefix + " §aYou are no longer vanished! Other players think you joined the game."),
                    false);
            }

            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
