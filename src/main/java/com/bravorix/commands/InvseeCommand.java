/*
 * Registers /invsee <player>, which opens a menu for the calling player over the target player's
 * m_150109_ inventory. The menu is built by InvseeMenu and titled with the target's name. Only the
 * targeted form exists, and it also needs the AdminConfig flag at run time and a player source.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.inventory.InvseeMenu;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public class InvseeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("invsee")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> execute(context, EntityArgument.m_91474_(context, "player")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        // Unlike the gamemode shortcuts, this flag is checked on every run, so the command stays
        // registered and answers with an error while off.
        if (!AdminConfig.invseeEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cInvsee is disabled!"));
            return 0;
        }

        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // The factory receives an id and the viewer's inventory when the menu opens. It hands both
        // to InvseeMenu along with the target's inventory.
        player.m_5893_(new SimpleMenuProvider(
                (id, inventory, p) -> new InvseeMenu(id, inventory, target.m_150109_()),
                Component.m_237113_(target.m_7755_().getString() + "'s Inventory")
        ));

        context.getSource().m_288197_(
                () -> Component.m_237113_(GeneralConfig.prefix + " §eViewing " + target.m_7755_().getString() + "'s inventory!"),
                false
        );

        return 1;
    }
}
