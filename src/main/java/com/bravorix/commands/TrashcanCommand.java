/*
 * Gives any player a /trashcan command that opens a chest screen titled Trash Can and confirms
 * with a chat line. Unlike most commands in this set it has no config switch and no requires
 * predicate; a non-player source gets an error and result 0.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

public class TrashcanCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("trashcan")
                .executes(TrashcanCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The chest menu gets its own fresh container, so anything left in it is lost on close
            player.m_5893_(new SimpleMenuProvider(
                (id, inventory, p) -> ChestMenu.m_39255_(id, inventory),
                Component.m_237113_("Trash Can")
            ));
            
            // The text is passed as a supplier, with the same false flag every feedback line in
            // these commands uses.
            context.getSource().m_288197_(() ->
                Component.m_237113_("§eOpened trash can - Items will be deleted when you close this!"),
                false
            );
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
