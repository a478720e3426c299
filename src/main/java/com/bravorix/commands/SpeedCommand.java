/*
 * Registers the operator-only /speed command, which sets the calling player's walk speed from a
 * level between 0 and 20, or restores the default with "reset". Both handlers check the speed
 * switch and require a player source. They then write the new value into the player's abilities,
 * make a follow-up call on the player and confirm.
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

public class SpeedCommand {
    
    /**
     * The base walk speed that levels 0 and 1 and reset apply; each level above 1 multiplies it.
     */
    private static final float DEFAULT_WALK_SPEED = 0.1F;
    /**
     * Upper bound of the speed argument; the parser rejects values above it or below 0 before
     * executeWalk runs.
     */
    private static final int MAX_LEVEL = 20; // Maximum speed level

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("speed")
            .requires(source -> source.m_6761_(2)) // OP only
            .then(Commands.m_82127_("reset")
                .executes(SpeedCommand::executeReset))
            .then(Commands.m_82129_("speed", IntegerArgumentType.integer(0, MAX_LEVEL))
                .executes(ctx -> executeWalk(ctx, IntegerArgumentType.getInteger(ctx, "speed"))))
        );
    }

    private static int executeWalk(CommandContext<CommandSourceStack> context, int level) {
        if (!AdminConfig.speedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/speed is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Level 1 and below use the default speed; higher levels scale it linearly
            float speedValue;
            // Levels 0 and 1 both give 0.1. Above that the speed is 0.1 times the level, so level
            // 5 gives 0.5 and level 20 gives 2.0.
            if (level <= 1) {
                speedValue = DEFAULT_WALK_SPEED;
            } else {
                int effectiveLevel = Math.min(level, MAX_LEVEL);
                speedValue = DEFAULT_WALK_SPEED * effectiveLevel;
            }
            
            player.m_150110_().m_35948_(speedValue);
            player.m_6885_();
            // Levels 0 and 1 are both reported as the default (1), matching the value just
            // applied.
            if (level <= 1) {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aWalk speed set to default (1)!"), false);
            } else {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aWalk speed set to " + level + "!"), false);
            }
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }

    /**
     * Applies the same speed as a level of 1, reached through the "reset" literal.
     */
    private static int executeReset(CommandContext<CommandSourceStack> context) {
        if (!AdminConfig.speedEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/speed is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            player.m_150110_().m_35948_(DEFAULT_WALK_SPEED);
            player.m_6885_();
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aWalk speed reset to default!"), false);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
