/*
 * Adds /flyspeed, which takes either a level from 0 to MAX_LEVEL or the literal reset; both forms
 * sit behind a requires check and AdminConfig.speedEnabled, and both need a player caller. A level
 * is turned into a multiple of DEFAULT_FLY_SPEED and applied to the caller's abilities, followed
 * by m_6885_(); reset applies the base value directly.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FlySpeedCommand {
    /**
     * The speed used for levels 0 and 1 and for reset; every higher level is a whole multiple of
     * it.
     */
    private static final float DEFAULT_FLY_SPEED = 0.05F;
    /**
     * Used both as the argument's upper bound and as the clamp in executeFlySpeed, so the two
     * limits move together.
     */
    private static final int MAX_LEVEL = 20;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("flyspeed")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reset")
                        .executes(FlySpeedCommand::executeReset))
                .then(Commands.m_82129_("speed", IntegerArgumentType.integer(0, MAX_LEVEL))
                        .executes(ctx -> executeFlySpeed(ctx, IntegerArgumentType.getInteger(ctx, "speed")))));
    }

    private static int executeFlySpeed(CommandContext<CommandSourceStack> context, int level) {
        if (!AdminConfig.speedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/flyspeed is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            float speedValue;
            
            // Level 0 or 1 = default speed (level 1 is default)
            if (level <= 1) {
                speedValue = DEFAULT_FLY_SPEED; // Level 1 = 0.05f (default)
            } else {
                // Levels 2-20 scale linearly: level N = N * default
                int mappedLevel = Math.min(level, MAX_LEVEL);
                // The product is computed in float arithmetic; for example, level 7 gives 0.05 * 7
                // = 0.35, to float precision.
                speedValue = DEFAULT_FLY_SPEED * mappedLevel; // Level 2 = 0.1f, Level 3 = 0.15f, Level 20 = 1.0f
            }
            
            // Reset uses the same setter with DEFAULT_FLY_SPEED, so /flyspeed 0, /flyspeed 1 and
            // /flyspeed reset all leave the same speed.
            player.m_150110_().m_35943_(speedValue);
            player.m_6885_();
            
            // Level 0 is reported as the default (1) because it took the same branch as level 1
            // above.
            if (level <= 1) {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aFly speed set to default (1)!"), false);
            } else {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aFly speed set to " + level + "!"), false);
            }
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }

    /**
     * Reset skips the level mapping and sets DEFAULT_FLY_SPEED directly, but it keeps the same
     * enabled check and the same player-only rule as executeFlySpeed.
     */
    private static int executeReset(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.speedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/flyspeed is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Reset to default fly speed
            player.m_150110_().m_35943_(DEFAULT_FLY_SPEED);
            player.m_6885_();
            
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aFly speed reset to default!"), false);
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
