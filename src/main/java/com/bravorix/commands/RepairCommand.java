/*
 * Defines /repair, which sets the damage value of items to 0 for the caller or a named player. The
 * plain form and the player form handle only the target's main-hand item. The "all" forms go
 * through every inventory slot and count the items they change. The no-argument execute and
 * executeAll with a null target both fall back to the source's own player, and every entry point
 * checks AdminConfig.repairEnabled first.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class RepairCommand {

    /**
     * Under "all" the player argument is optional: without it, executeAll receives null and uses
     * the caller. Because Brigadier prefers literal nodes over arguments, "/repair all" always
     * runs the "all" branch and is never read as a player named all.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("repair")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("all")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> executeAll(context, EntityArgument.m_91474_(context, "player"))))
                        .executes(context -> executeAll(context, null)))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> execute(context, EntityArgument.m_91474_(context, "player"))))
                .executes(RepairCommand::execute)
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.repairEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/repair is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return execute(context, player);
        }
        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    /**
     * Only the main-hand item is changed. Unlike executeAll, this does not check whether the item
     * already has damage, so an undamaged held item still gets the success message.
     */
    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        if (!AdminConfig.repairEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/repair is disabled!"));
            return 0;
        }

        ItemStack mainHand = target.m_21205_();
        if (mainHand.m_41619_() || !mainHand.m_41763_()) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou must be holding a damageable item!"));
            return 0;
        }

        // m_41721_(0) is applied to the held stack itself, and the feedback shows that stack's
        // name.
        mainHand.m_41721_(0);
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aRepaired " + mainHand.m_41611_().getString() + "!"), false);
        return 1;
    }

    private static int executeAll(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        if (!AdminConfig.repairEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/repair is disabled!"));
            return 0;
        }

        // A null target means no player argument was given, so the source's own player is used;
        // sources without one get the error.
        ServerPlayer player = target;
        if (player == null) {
            if (!(context.getSource().m_81373_() instanceof ServerPlayer source)) {
                context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
                return 0;
            }
            player = source;
        }

        int repaired = 0;
        // Goes through slot indexes 0 to m_6643_() - 1. A stack is reset and counted only if it is
        // non-empty, m_41763_() is true and m_41773_() is above 0. For example, three stacks where
        // only one passes all three checks give repaired = 1.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41763_() && stack.m_41773_() > 0) {
                stack.m_41721_(0);
                repaired++;
            }
        }

        // A count of 0 is reported as an error and returns 0, so an inventory with nothing to
        // reset counts as a failure.
        if (repaired > 0) {
            final int finalRepaired = repaired;
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aRepaired " + finalRepaired + " item(s)!"), false);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNo items to repair!"));
            return 0;
        }
    }
}
