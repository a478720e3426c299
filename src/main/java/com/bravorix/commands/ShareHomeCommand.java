/*
 * Registers /sharehome with share and unshare subcommands, each taking a target player name and a
 * home name. Both handlers check the sharing switch, require a player source and find the target
 * among online players by case-insensitive name. They then change the target's player data, not
 * the caller's, keyed by the owner's UUID and the lowercased home key. Share also requires that
 * the caller owns the named home and sends the target a message; unshare does neither. Each
 * handler saves only the target's record afterwards.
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

public class ShareHomeCommand {

    /**
     * Both subcommands need both arguments; "/sharehome", "/sharehome share" or "/sharehome share
     * <player>" on its own has no executes and fails when parsed.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("sharehome")
            .then(Commands.m_82127_("share")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("home", StringArgumentType.word())
                        .executes(ctx -> executeShare(ctx, 
                            StringArgumentType.getString(ctx, "player"),
                            StringArgumentType.getString(ctx, "home")))))
            )
            .then(Commands.m_82127_("unshare")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("home", StringArgumentType.word())
                        .executes(ctx -> executeUnshare(ctx,
                            StringArgumentType.getString(ctx, "player"),
                            StringArgumentType.getString(ctx, "home")))))
            )
        );
    }

    /**
     * Returns 1 after the share is stored and both players have been told, and 0 on any refusal.
     */
    private static int executeShare(CommandContext<CommandSourceStack> context, String targetName, String homeName) {
        if (!HomesConfig.sharingEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHome sharing is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
            // Lowercased because SetHomeCommand stores keys in lowercase; "Base" finds the home
            // saved as "base".
            String lookupName = homeName.toLowerCase();
            
            // Only a home that exists can be shared, and the check reads the caller's own data.
            if (data.getHome(lookupName) == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHome '" + homeName + "' not found!"));
                return 0;
            }
            
            ServerPlayer target = null;
            // Scans only the online players, so a player who is offline is reported as not found
            // even if they have saved data.
            for (ServerPlayer p : player.m_20194_().m_6846_().m_11314_()) {
                if (p.m_7755_().getString().equalsIgnoreCase(targetName)) {
                    target = p;
                    break;
                }
            }
            
            if (target == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
                return 0;
            }
            
            // The share is recorded on the target's record against the owner's UUID,
            // where /home looks for it, so only the target's data is saved.
            BravoRix.playerDataManager.getPlayerData(target.m_20148_()).shareHome(player.m_20148_(), lookupName);
            BravoRix.playerDataManager.savePlayerData(target.m_20148_());
            
            // Copied to a final local because the reply lambda can only capture effectively final
            // variables, and target is reassigned above.
            final ServerPlayer finalTarget = target;
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aShared home '" + homeName + "' with " + finalTarget.m_7755_().getString() + "!"
            ), false);
            // The target gets a direct message naming the owner and the home as the owner typed
            // it.
            target.m_213846_(Component.m_237113_(
                GeneralConfig.prefix + " §e" + player.m_7755_().getString() + " shared their home '" + homeName + "' with you!"
            ));
            
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }

    /**
     * Follows executeShare but neither checks that the caller owns the home nor messages the
     * target. The target must still be online.
     */
    private static int executeUnshare(CommandContext<CommandSourceStack> context, String targetName, String homeName) {
        if (!HomesConfig.sharingEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHome sharing is disabled!"));
            return 0;
        }
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Lowercased the same way as in executeShare, so the key matches the one used when the
            // home was shared.
            String lookupName = homeName.toLowerCase();
            
            ServerPlayer target = null;
            for (ServerPlayer p : player.m_20194_().m_6846_().m_11314_()) {
                if (p.m_7755_().getString().equalsIgnoreCase(targetName)) {
                    target = p;
                    break;
                }
            }
            
            if (target == null) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
                return 0;
            }
            
            // Passes the caller's UUID and the lowercased key to the target's data, then saves
            // that record.
            BravoRix.playerDataManager.getPlayerData(target.m_20148_()).unshareHome(player.m_20148_(), lookupName);
            BravoRix.playerDataManager.savePlayerData(target.m_20148_());
            
            final ServerPlayer finalTarget = target;
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aUnshared home '" + homeName + "' from " + finalTarget.m_7755_().getString() + "!"
            ), false);
            
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
    }
}
