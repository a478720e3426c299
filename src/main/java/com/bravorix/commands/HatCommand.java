/*
 * Registers /hat, which lets a player swap the stack in their main hand with whatever is in their
 * head slot, then confirms the item worn.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class HatCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("hat")
                .executes(HatCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        ItemStack handItem = player.m_21205_();

        // An empty main hand is refused with 0, and neither slot changes.
        if (handItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("You need to hold an item in your hand!"));
            return 0;
        }

        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);

        // The held stack goes to the head and the previous helmet, empty or not, goes to the main
        // hand, so the two slots trade places.
        player.m_8061_(EquipmentSlot.HEAD, handItem.m_41777_());
        player.m_21008_(InteractionHand.MAIN_HAND, helmet);

        // handItem still refers to the stack read before the swap, so the message names the item
        // that was held.
        context.getSource().m_288197_(
                () -> Component.m_237113_("§aYou are now wearing " + handItem.m_41786_().getString() + " as a hat!"),
                false
        );

        return 1;
    }
}
