package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Command to teleport to the highest block at current location
 * Usage: /top - Teleport to your current location's surface
 * Admin Usage: /top [player] - Teleport a player to their surface
 */
public class TopCommand {
    /**
     * The player argument carries its own requires check, so plain /top stays open while naming
     * another player is gated by that check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("top")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .requires(source -> source.m_6761_(2))
                .executes(context -> execute(context, EntityArgument.m_91474_(context, "player")))
            )
            .executes(TopCommand::execute) // Fallback for current player
        );
    }

    /**
     * Entry for plain /top. It returns 0 on any refusal, and 1 only through the two-argument
     * overload.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        if (!TeleportConfig.topEnabled) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §c/top is disabled!")
            );
            return 0;
        }

        // Self-teleport: get the player who sent the command
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return execute(context, player);
        }
        
        // A source with no player entity, such as the console, cannot use the bare form.
        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
    
    /**
     * Moves the given player up their own column. The level is looked up from the player's
     * dimension, and a null lookup stops before anything changes.
     */
    private static int execute(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        ServerLevel level = player.m_20194_().m_129880_(player.m_9236_().m_46472_());
        if (level == null) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!")
            );
            return 0;
        }

        BlockPos playerPos = player.m_20183_();
        
        // Find the highest block at player's X,Z coordinates
        int highestY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, playerPos.m_123341_(), playerPos.m_123343_());
        
        // The player's block X and Z are kept; only Y changes.
        BlockPos targetPos = new BlockPos(playerPos.m_123341_(), highestY, playerPos.m_123343_());
        
        // Move up past any water or lava
        int safeY = targetPos.m_123342_();
        // The scan climbs while the block at safeY is either of the two tested blocks. It stops at
        // the level's maximum build height.
        while (safeY < level.m_151558_() && 
               (level.m_8055_(new BlockPos(playerPos.m_123341_(), safeY, playerPos.m_123343_())).m_60713_(Blocks.f_49990_) ||
                level.m_8055_(new BlockPos(playerPos.m_123341_(), safeY, playerPos.m_123343_())).m_60713_(Blocks.f_49991_))) {
            safeY++;
        }
        
        // Reaching that bound means no stopping point was found, so no back location is saved and
        // no teleport happens.
        if (safeY >= level.m_151558_()) {
            context.getSource().m_81352_(
                Component.m_237113_(GeneralConfig.prefix + " §cCould not find a safe position!")
            );
            return 0;
        }

        // Save back location
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        // This must run before the teleport, because fromEntity reads the player's current
        // position.
        data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));

        // Adding 0.5 centres the player in the block: X 10, Z -4 lands at 10.5 and -3.5. Y is one
        // above safeY, and rotation is kept.
        player.m_8999_(level, playerPos.m_123341_() + 0.5, safeY + 1, playerPos.m_123343_() + 0.5, 
                         player.m_146908_(), player.m_146909_());
        
        // The reply depends on whether the source entity is the moved player. A console source
        // always gets the named form.
        if (context.getSource().m_81373_() instanceof ServerPlayer self && player.m_20148_().equals(self.m_20148_())) {
            context.getSource().m_288197_(
                () -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported to the top!"), false);
        } else {
            context.getSource().m_288197_(
                () -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported " + player.m_7755_().getString() + " to the top!"), false);
        }
        return 1;
    }
}
