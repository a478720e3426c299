/*
 * Handles /jump, which moves the calling player a number of blocks horizontally in the direction
 * their yaw faces, keeping their height and rotation. With no argument the distance comes from
 * TeleportConfig.jumpDefaultDistance; a typed distance must be 1 to 100. Before the move, the old
 * position is pushed onto the player's back locations in BravoRix.playerDataManager.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class JumpCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("jump")
            // Default distance
            .executes(ctx -> execute(ctx, TeleportConfig.jumpDefaultDistance))
            // Custom distance
            .then(Commands.m_82129_("distance", IntegerArgumentType.integer(1, 100))
                .executes(ctx -> execute(ctx, IntegerArgumentType.getInteger(ctx, "distance")))
            )
        );
    }
    
    /**
     * Returns 1 after moving, or 0 when /jump is disabled, the source has no ServerPlayer entity,
     * or the level lookup fails.
     */
    private static int execute(CommandContext<CommandSourceStack> context, int distance) {
        if (!TeleportConfig.jumpEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/jump is disabled!"));
            return 0;
        }
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        // Calculate direction player is looking
        float yaw = player.m_146908_();
        double radians = Math.toRadians(yaw);
        
        // Calculate movement vector
        double dx = -Math.sin(radians) * distance;
        // Yaw 0 gives dx 0 and dz = distance, a jump along +Z. Yaw 90 gives dx = -distance and dz
        // close to 0. Pitch is ignored, so looking up or down still moves the player flat.
        double dz = Math.cos(radians) * distance;
        
        // Get current position
        Vec3 currentPos = player.m_20182_();
        
        // Calculate new position (same Y level)
        Vec3 newPos = new Vec3(
            currentPos.f_82479_ + dx,
            currentPos.f_82480_,
            currentPos.f_82481_ + dz
        );
        
        // Teleport player
        var level = player.m_20194_().m_129880_(player.m_9236_().m_46472_());
        // The level is looked up on the server by the player's own dimension key. A null result
        // stops the command before any back location is saved.
        if (level == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!"));
            return 0;
        }
        
        // Save current location as back location
        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));
        
        player.m_8999_(level, newPos.f_82479_, newPos.f_82480_, newPos.f_82481_, player.m_146908_(), player.m_146909_());
        
        context.getSource().m_288197_(() -> Component.m_237113_(
            GeneralConfig.prefix + " §aJumped " + distance + " blocks forward!"), false);
        
        return 1;
    }
}
