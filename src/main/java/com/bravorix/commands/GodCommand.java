/*
 * Registers /god, which toggles invulnerability on the caller or on a named player and remembers
 * toggled UUIDs in a static set. Both command branches end in the two-argument execute; the bare
 * form first makes sure the source is a player and uses that player as the target. The toggle
 * reads both the set and the entity's own flag and writes them together. It then tells the source
 * and, when someone else was targeted, the target too. isGodMode exposes the set to other code.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class GodCommand {

    /**
     * Toggles made since the start, keyed by UUID. The set is empty after a restart, while the
     * entity's invulnerable flag is kept with the player's saved data.
     */
    private static final Set<UUID> godModePlayers = new HashSet<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("god")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> execute(context, EntityArgument.m_91474_(context, "player"))))
                .executes(GodCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.godEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/god is disabled!"));
            return 0;
        }

        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        // The source's own player becomes the target, so this path always reaches the self-message
        // branches below.
        return execute(context, player);
    }

    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        if (!AdminConfig.godEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/god is disabled!"));
            return 0;
        }

        // The entity's own flag is saved with the player, so it also counts after a restart has
        // emptied this set; both are always changed together.
        boolean isGod = godModePlayers.contains(target.m_20148_()) || target.m_20147_();

        // Example: a player toggled before a restart has the flag but no set entry, so isGod is
        // true and this call turns god mode off and clears both.
        if (isGod) {
            godModePlayers.remove(target.m_20148_());
            target.m_20331_(false);

            // Console sources have no entity, so they never match the target and take the else
            // branch, which also messages the target directly.
            if (context.getSource().m_81373_() != null
                    && target.m_20148_().equals(context.getSource().m_81373_().m_20148_())) {
                context.getSource().m_288197_(() ->
                    Component.m_237113_(GeneralConfig.prefix + " §cGod mode disabled!"),
                    false);
            } else {
                context.getSource().m_288197_(() ->
                    Component.m_237113_(GeneralConfig.prefix + " §cGod mode disabled for " + target.m_7755_().getString() + "!"),
                    false);
                target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cGod mode disabled!"));
            }
        } else {
            godModePlayers.add(target.m_20148_());
            target.m_20331_(true);

            if (context.getSource().m_81373_() != null
                    && target.m_20148_().equals(context.getSource().m_81373_().m_20148_())) {
                context.getSource().m_288197_(() ->
                    Component.m_237113_(GeneralConfig.prefix + " §aGod mode enabled!"),
                    false);
            } else {
                context.getSource().m_288197_(() ->
                    Component.m_237113_(GeneralConfig.prefix + " §aGod mode enabled for " + target.m_7755_().getString() + "!"),
                    false);
                target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §aGod mode enabled!"));
            }
        }

        return 1;
    }

    /**
     * Reads only the set, so it reports players switched on through this command since the start,
     * not the entity flag.
     */
    public static boolean isGodMode(UUID playerId) {
        return godModePlayers.contains(playerId);
    }
}
