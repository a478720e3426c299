/*
 * Registers four shortcut commands, gms, gmc, gma and gmsp, each mapped to one GameType and
 * sharing one execute method. The mode is applied to the player who runs the shortcut, since there
 * is no target argument. The mode's m_46405_ string is echoed back in a prefixed confirmation.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GamemodeShortcutsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The flag is read only when register runs. With it off, no shortcut is registered at all,
        // and changing it later has no effect until commands are registered again.
        if (!AdminConfig.gamemodeShortcutsEnabled) {
            return;
        }

        dispatcher.register(Commands.m_82127_("gms")
                .requires(source -> source.m_6761_(2))
                .executes(context -> execute(context, GameType.SURVIVAL)));

        dispatcher.register(Commands.m_82127_("gmc")
                .requires(source -> source.m_6761_(2))
                .executes(context -> execute(context, GameType.CREATIVE)));

        dispatcher.register(Commands.m_82127_("gma")
                .requires(source -> source.m_6761_(2))
                .executes(context -> execute(context, GameType.ADVENTURE)));

        dispatcher.register(Commands.m_82127_("gmsp")
                .requires(source -> source.m_6761_(2))
                .executes(context -> execute(context, GameType.SPECTATOR)));
    }

    private static int execute(CommandContext<CommandSourceStack> context, GameType gameType) {
        // A null or non-player source fails the pattern match, so console use gets an error and
        // returns 0.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        player.m_143403_(gameType);
        String modeName = gameType.m_46405_();

        context.getSource().m_288197_(() ->
            Component.m_237113_(GeneralConfig.prefix + " §aGamemode set to " + modeName + "!"),
            false);

        return 1;
    }
}
