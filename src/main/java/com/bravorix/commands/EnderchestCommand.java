/*
 * Registers /enderchest and its alias /ec with the same command tree. Bare, either one opens the
 * caller's own ender chest container in a chest menu; with a player argument, which sits behind a
 * requires check, it opens the target's container instead. In both cases the menu is opened for
 * the calling player, who must be a ServerPlayer.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

public class EnderchestCommand {
    /**
     * The two register calls build identical trees under different literals, so any change to one
     * has to be made to the other as well.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /enderchest command
        dispatcher.register(Commands.m_82127_("enderchest")
                .executes(EnderchestCommand::executeSelf)
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> executeOther(ctx, EntityArgument.m_91474_(ctx, "player")))));

        // /ec command
        dispatcher.register(Commands.m_82127_("ec")
                .executes(EnderchestCommand::executeSelf)
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> executeOther(ctx, EntityArgument.m_91474_(ctx, "player")))));
    }

    private static int executeSelf(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The factory lambda receives its window id and the viewer's inventory from the
            // caller; it ignores its third parameter and always uses the container of the player
            // captured from the source.
            player.m_5893_(new SimpleMenuProvider((id, playerInventory, p) -> {
                return ChestMenu.m_39237_(id, playerInventory, player.m_36327_());
            }, Component.m_237113_("Ender Chest")));
            context.getSource().m_288197_(() -> Component.m_237113_("§dOpened your ender chest!"), false);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    private static int executeOther(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        // The target comes from the argument, but the viewer must still be a player entity, so a
        // console source gets the error even when the target is valid.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            player.m_5893_(new SimpleMenuProvider((id, playerInventory, p) -> {
                // Same construction as executeSelf, except that the container comes from target,
                // so the caller sees and handles another player's ender chest; target can also be
                // the caller.
                return ChestMenu.m_39237_(id, playerInventory, target.m_36327_());
            }, Component.m_237113_(target.m_7755_().getString() + "'s Ender Chest")));
            context.getSource().m_288197_(() -> Component.m_237113_("§dOpened " + target.m_7755_().getString() + "'s ender chest!"), false);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
