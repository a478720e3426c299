/*
 * Registers /home, which teleports a player to one of their saved homes, or, when sharing is on,
 * to a home another player has shared with them. The name defaults to "home" and is matched in
 * lower case; the player's own data is searched first, then the shared map. Before moving, it can
 * bump and save a usage counter and records the current spot as a back location. The stored
 * dimension string is then resolved to a server level, and the player is teleported there with the
 * saved position and rotation.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.HomesConfig;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.data.PlayerDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class HomeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("home")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(context -> execute(context, StringArgumentType.getString(context, "name"))))
                .executes(context -> execute(context, "home")));
    }

    private static int execute(CommandContext<CommandSourceStack> context, String homeName) {
        if (!HomesConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHomes are disabled!"));
            return 0;
        }

        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }

        PlayerDataManager.PlayerData data = BravoRix.playerDataManager.getPlayerData(player.m_20148_());
        String lookupName = homeName;

        // Home names are matched in lower case
        if (HomesConfig.categoriesEnabled && homeName.contains(":")) {
            lookupName = homeName.toLowerCase();
        } else {
            lookupName = homeName.toLowerCase();
        }

        PlayerDataManager.HomeLocation home = data.getHome(lookupName);

        // Check shared homes if not found
        if (home == null && HomesConfig.sharingEnabled) {
            // Each entry maps an owner UUID to the names shared with this player. The first owner
            // whose list holds the name and whose data loads is used. The loop stops there even if
            // getHome returns null for that owner, leaving home null.
            for (var entry : data.getSharedHomes().entrySet()) {
                if (entry.getValue().contains(lookupName)) {
                    PlayerDataManager.PlayerData ownerData = BravoRix.playerDataManager.getPlayerData(entry.getKey());
                    if (ownerData != null) {
                        home = ownerData.getHome(lookupName);
                        break;
                    }
                }
            }
        }

        if (home == null) {
            // The message echoes homeName as typed, so /home Base fails as 'Base' though 'base'
            // was looked up.
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cHome '" + homeName + "' not found!"));
            return 0;
        }

        // Track home usage
        if (StatisticsConfig.trackHomeUsage) {
            // The counter is saved right away, before the dimension check, so it counts even if
            // the teleport below does not happen.
            data.incrementHomeUsageCount();
            BravoRix.playerDataManager.savePlayerData(player.m_20148_());
        }

        // Save current location
        data.addBackLocation(PlayerDataManager.HomeLocation.fromEntity(player));

        // Get dimension
        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(
                Registries.f_256858_,
                new ResourceLocation(home.getDimension())
        );
        ServerLevel targetLevel = player.m_20194_().m_129880_(dimensionKey);

        if (targetLevel == null) {
            context.getSource().m_81352_(Component.m_237113_("Unable to find dimension: " + home.getDimension()));
            return 0;
        }

        // Teleport to home
        player.m_8999_(
                targetLevel,
                home.getX(),
                home.getY(),
                home.getZ(),
                home.getYaw(),
                home.getPitch()
        );

        context.getSource().m_288197_(
                () -> Component.m_237113_("Teleported to home '" + homeName + "'!"),
                false
        );

        return 1;
    }
}
