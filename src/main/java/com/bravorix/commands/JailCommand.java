/*
 * Registers the /jail command tree and runs its three actions: storing a named jail at the
 * caller's position, sending an online player to a stored jail for some minutes or with no end,
 * and listing who is held. Each action first checks ModeratorConfig.jailEnabled and that
 * BravoRix.jailManager is not null; jail records live in that shared manager, while back locations
 * go to BravoRix.playerDataManager. A jail must be stored with /jail set before anyone can be sent
 * there, because executeJail stops when getJail finds no record. Durations travel as milliseconds,
 * with -1 meaning permanent.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.data.JailManager;
import com.bravorix.data.PlayerDataManager;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class JailCommand {
    
    /**
     * The time argument is at least 1, so -1 can only come from the branch without a time, which
     * marks a permanent jail. Without the third word null is passed, and executeJail then uses
     * "default".
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("jail")
            .requires(source -> source.m_6761_(2))
            // Set jail location
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(ctx -> executeSet(ctx, StringArgumentType.getString(ctx, "name")))
                )
            )
            // List jailed players
            .then(Commands.m_82127_("list")
                .executes(JailCommand::executeList)
            )
            // Jail player
            .then(Commands.m_82129_("player", StringArgumentType.word())
                .then(Commands.m_82129_("time", IntegerArgumentType.integer(1))
                    .executes(ctx -> executeJail(ctx, 
                        StringArgumentType.getString(ctx, "player"),
                        IntegerArgumentType.getInteger(ctx, "time"),
                        null))
                    .then(Commands.m_82129_("jail", StringArgumentType.word())
                        .executes(ctx -> executeJail(ctx,
                            StringArgumentType.getString(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "time"),
                            StringArgumentType.getString(ctx, "jail")))
                    )
                )
                // Permanent jail
                .executes(ctx -> executeJail(ctx,
                    StringArgumentType.getString(ctx, "player"),
                    -1,
                    null))
            )
        );
    }
    
    /**
     * Stores the caller's current position under name and returns 1. It returns 0 with an error
     * when the system is off, the source has no ServerPlayer entity, or the manager is missing.
     */
    private static int executeSet(CommandContext<CommandSourceStack> context, String name) {
        if (!ModeratorConfig.jailEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system is disabled!"));
            return 0;
        }
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        if (BravoRix.jailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system not initialized!"));
            return 0;
        }
        
        // Check max jails limit
        List<JailManager.JailLocation> jails = BravoRix.jailManager.getAllJails();
        // A maxJails of 0 or less means no limit. With maxJails 3 and three jails stored, the call
        // is refused even when name is one of those three, because the check only counts jails.
        if (ModeratorConfig.maxJails > 0 && jails.size() >= ModeratorConfig.maxJails) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMaximum number of jails reached!"));
            return 0;
        }
        
        PlayerDataManager.HomeLocation location = PlayerDataManager.HomeLocation.fromEntity(player);
        BravoRix.jailManager.setJail(name, location);
        
        context.getSource().m_288197_(() -> Component.m_237113_(
            GeneralConfig.prefix + " §aJail '" + name + "' set!"), false);
        return 1;
    }
    
    /**
     * Finds the target, checks that the jail exists, records the sentence, moves the target and
     * messages both sides. It returns 1 on success and 0 on each refusal.
     */
    private static int executeJail(CommandContext<CommandSourceStack> context, String playerName, int minutes, String jailName) {
        if (!ModeratorConfig.jailEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system is disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        // Names are compared ignoring case, and the first match in the list wins. A player who is
        // not in this list is never found, so they can't be jailed here.
        for (var player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }
        
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }
        
        // This check runs after the player search, so with a missing manager and an unknown name
        // the caller sees "Player not found".
        if (BravoRix.jailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system not initialized!"));
            return 0;
        }
        
        // Default jail name if not specified
        String finalJailName = jailName != null ? jailName : "default";
        
        JailManager.JailLocation jail = BravoRix.jailManager.getJail(finalJailName);
        if (jail == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail '" + finalJailName + "' not found!"));
            return 0;
        }
        
        // Calculate duration in milliseconds
        long duration = minutes == -1 ? -1 : minutes * 60 * 1000L;
        
        // The duration is in milliseconds: 5 minutes gives 5 * 60 * 1000 = 300000, and -1 passes
        // through unchanged as the permanent marker. The record is stored before the teleport, so
        // it stays even when the jail's dimension can't be resolved.
        BravoRix.jailManager.jailPlayer(target.m_20148_(), finalJailName, duration);
        
        // Teleport to jail
        var dimensionKey = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation(jail.location.getDimension()));
        // The dimension key is rebuilt from the stored dimension string. When m_129880_ returns
        // null, the target stays jailed where they stand, and the success messages below are still
        // sent.
        var targetLevel = target.m_20194_().m_129880_(dimensionKey);
        if (targetLevel != null) {
            // Save back location
            var targetData = BravoRix.playerDataManager.getPlayerData(target.m_20148_());
            // The target's position before the move is pushed onto their back locations before
            // m_8999_ moves them.
            targetData.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(target));
            
            target.m_8999_(targetLevel, jail.location.getX(), jail.location.getY(), jail.location.getZ(),
                jail.location.getYaw(), jail.location.getPitch());
        }
        
        // target is reassigned in the loop, so it is not effectively final. This copy lets the
        // message lambdas capture it.
        ServerPlayer finalTarget = target;
        if (minutes == -1) {
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aJailed " + finalTarget.m_7755_().getString() + " permanently!"), false);
            target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cYou have been jailed permanently!"));
        } else {
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aJailed " + finalTarget.m_7755_().getString() + " for " + minutes + " minutes!"), false);
            target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §cYou have been jailed for " + minutes + " minutes!"));
        }
        
        return 1;
    }
    
    /**
     * Sends a header with the count, then one line per record from getAllJailedPlayers. An empty
     * list still returns 1, with a notice instead of a header.
     */
    private static int executeList(CommandContext<CommandSourceStack> context) {
        if (!ModeratorConfig.jailEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system is disabled!"));
            return 0;
        }
        
        if (BravoRix.jailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cJail system not initialized!"));
            return 0;
        }
        
        var jailed = BravoRix.jailManager.getAllJailedPlayers();
        if (jailed.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_(
                GeneralConfig.prefix + " §aNo players are currently jailed."), false);
            return 1;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(
            GeneralConfig.prefix + " §a§lJailed Players (" + jailed.size() + "):"), false);
        
        for (JailManager.JailInfo info : jailed) {
            // m_11259_ looks up the record's UUID. When it returns null, the raw UUID string is
            // shown in place of a name.
            var player = context.getSource().m_81377_().m_6846_().m_11259_(info.playerId);
            String playerName = player != null ? player.m_7755_().getString() : info.playerId.toString();
            
            if (info.duration == -1) {
                context.getSource().m_288197_(() -> Component.m_237113_(
                    "§7- §e" + playerName + " §7(" + info.jailName + ", Permanent)"), false);
            } else {
                // Remaining minutes are the duration minus the time elapsed since jailTime, cut
                // down by integer division. For example, a duration of 300000 with 90000 ms
                // elapsed gives 210000 / 1000 / 60 = 3.
                long remaining = (info.duration - (System.currentTimeMillis() - info.jailTime)) / 1000 / 60;
                context.getSource().m_288197_(() -> Component.m_237113_(
                    "§7- §e" + playerName + " §7(" + info.jailName + ", " + remaining + " minutes remaining)"), false);
            }
        }
        
        return 1;
    }
}
