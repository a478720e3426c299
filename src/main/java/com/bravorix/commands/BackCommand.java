/*
 * Teleports a player to an entry in their back history, which is held in PlayerDataManager's
 * per-player data: /back picks the newest entry and /back N picks the Nth newest. The entry's
 * dimension is resolved before anything changes; only then is the current position added to the
 * same history and the player moved. TeleportConfig.backEnabled can switch the whole command off.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.data.PlayerDataManager;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class BackCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The integer argument has a lower bound of 1, so execute always receives number >= 1; the
        // bare form passes 1, which means the newest entry.
        dispatcher.register(Commands.m_82127_("back")
                .executes(ctx -> execute(ctx, 1))
                .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                        .executes(ctx -> execute(ctx, IntegerArgumentType.getInteger(ctx, "number")))));
    }

    private static int execute(CommandContext<CommandSourceStack> context, int number) {
        if (!TeleportConfig.backEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c/back is disabled!"));
            return 0;
        }

        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
            List<PlayerDataManager.HomeLocation> backHistory = data.getBackHistory();
            
            if (backHistory.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNo previous location found!"));
                return 0;
            }

            // Together with the lower bound, this keeps the index size - number within 0..size-1;
            // for example, with a history of 3, number 3 reads index 0, the oldest entry.
            if (number > backHistory.size()) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou only have " + backHistory.size() + " location(s) in your back history!"));
                return 0;
            }

            // Get the nth location from the end (number 1 = most recent, number 2 = second most recent, etc.)
            PlayerDataManager.HomeLocation lastLoc = backHistory.get(backHistory.size() - number);
            
            // The stored dimension text becomes a level key; if the server has no such level, the
            // lookup gives null and the command stops below with the history unchanged.
            var dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(lastLoc.getDimension()));
            var targetLevel = player.m_20194_().m_129880_(dimensionKey);
            
            if (targetLevel == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cUnable to find dimension!"));
                return 0;
            }

            // Save current location for /back
            data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));

            // The current position is recorded only after the level lookup has succeeded and
            // before this move, so a failed lookup saves nothing, and the saved entry is the spot
            // being left, not the destination.
            player.m_8999_(targetLevel, lastLoc.getX(), lastLoc.getY(), lastLoc.getZ(), lastLoc.getYaw(), lastLoc.getPitch());
            
            // Only the wording depends on number; the teleport is the same for any accepted value.
            if (number == 1) {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported to previous location!"), false);
            } else {
                context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aTeleported to location #" + number + " in your back history!"), false);
            }
            return 1;
        }

        context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
