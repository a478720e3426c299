/*
 * Registers /sethome and saves the calling player's current position as a named home in their
 * player data. register sends an optional single-word name to execute and uses "home" when no name
 * is given. execute checks the homes switch and requires a player source. It then lowercases the
 * name, enforces the per-player home cap, stores the location and saves that player's data before
 * confirming.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.HomesConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SetHomeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Without an argument the home is named "home". When HomesConfig.requireOp is false every
        // source passes the requires check; otherwise the source needs permission level 2.
        dispatcher.register(Commands.m_82127_("sethome")
            .requires(source -> !HomesConfig.requireOp || source.m_6761_(2))
            .then(Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "name"))))
            .executes(ctx -> execute(ctx, "home"))
        );
    }

    /**
     * Returns 1 when a home is stored and 0 for any refusal; the dispatcher reports this value as
     * the command result.
     */
    private static int execute(CommandContext<CommandSourceStack> context, String homeName) {
        if (!HomesConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHomes are disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
            
            // Handle categories
            String finalName = homeName;
            if (HomesConfig.categoriesEnabled && homeName.contains(":")) {
                finalName = homeName.toLowerCase();
            } else {
                // Home keys are stored lowercased, so "Base" and "base" name the same home.
                // ShareHomeCommand lowercases names the same way before it looks a home up.
                finalName = homeName.toLowerCase();
            }
            
            // Check max homes
            if (GeneralConfig.maxHomes > 0) {
                // A cap of zero or less means no limit. Replacing an existing name is allowed even
                // at the cap: with maxHomes 3 and homes a, b and c, "/sethome b" overwrites b
                // while "/sethome d" is refused.
                if (data.getHomes().size() >= GeneralConfig.maxHomes && !data.getHomes().containsKey(finalName)) {
                    context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou have reached the maximum number of homes (" + GeneralConfig.maxHomes + ")!"));
                    return 0;
                }
            }
            
            PlayerDataManager.HomeLocation location = PlayerDataManager.HomeLocation.fromEntity(player);
            // setHome replaces any home stored under the same key, and the record is saved right
            // after so the change is persisted before the reply.
            data.setHome(finalName, location);
            BravoRix.playerDataManager.savePlayerData(player.m_20148_());
            
            // The reply shows the name as the player typed it, not the lowercased key.
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aHome '" + homeName + "' set at your current location!"), false);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
