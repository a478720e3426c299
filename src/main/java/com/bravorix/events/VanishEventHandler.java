package com.bravorix.events;

import com.bravorix.config.VanishConfig;
import com.bravorix.util.VanishManager;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles vanish-related events (join, leave, ticks, interaction, tracking, chat, private messages)
 */
@Mod.EventBusSubscriber(modid = "arctics_essentials")
public class VanishEventHandler {

    /**
     * When a player joins, hide all vanished players they don't have permission to see
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Hide vanished players from this joining player
        VanishManager.hideVanishedPlayersFrom(player);
    }

    /**
     * When a player leaves, clean up their vanish state
     */
    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Clean up vanish state
        VanishManager.onPlayerDisconnect(player.m_20148_());

        // If the leaving player was vanished, refresh visibility for all other players
        if (VanishManager.isVanished(player)) {
            VanishManager.forceRefreshAllVanishVisibility(player.m_20194_());
        }
    }

    /**
     * Periodically check if permissions have changed
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Only check every N ticks
        int interval = VanishManager.getPermissionCheckInterval();
        // The interval must be nonzero, because a zero modulus throws ArithmeticException; with
        // 20, the check runs when the counter is 0, 20, 40 and so on.
        if (player.f_19797_ % interval == 0) {
            VanishManager.checkAndHandlePermissionChange(player);
        }
    }

    /**
     * Checks vanished players without collision; currently takes no action
     */
    @SubscribeEvent
    public static void onEntityPush(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (VanishManager.hasNoCollision(player) && player instanceof ServerPlayer) {
        }
    }

    /**
     * Block vanished players from interacting with players who cannot see them
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only interactions started by a vanished player are filtered, and only when the target is
        // a player.
        if (VanishManager.isVanished(event.getEntity())) {
            Entity target = event.getTarget();
            if (target instanceof Player targetPlayer && !VanishManager.canSeeVanished(targetPlayer, event.getEntity())) {
                event.setCanceled(true);
                event.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * Prevent players who cannot see vanished players from tracking them
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // The event cannot be cancelled and comes after the host has sent the entity, so a tracker
        // that may not see the vanished player is told to remove it again.
        if (event.getTarget() instanceof Player targetPlayer && VanishManager.isVanished(targetPlayer)) {
            // Check if the tracking player should be able to see this player
            Player tracker = event.getEntity();
            if (tracker instanceof ServerPlayer viewer && !VanishManager.canSeeVanished(tracker, targetPlayer)) {
                viewer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(targetPlayer.m_19879_()));
            }
        }
    }

    /**
     * Handle chat filtering for vanished players
     * Prevents vanished players from chatting publicly
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer sender = event.getPlayer();
        
        if (!VanishManager.isVanished(sender)) {
            return;
        }

        // Cancel the event so it doesn't get broadcasted
        event.setCanceled(true);

        // Only send to ops and other vanished players who can see it
        Component message = event.getMessage();
        Component formattedMessage = Component.m_237113_("<" + sender.m_7755_().getString() + "> ").m_7220_(message);

        // With no server, nobody receives the message, including the sender.
        if (sender.m_20194_() != null) {
            for (ServerPlayer player : sender.m_20194_().m_6846_().m_11314_()) {
                boolean canSee = false;

                // The first matching branch wins, so each player is sent the message at most once.
                // The sender gets their own message only if they meet one of these conditions.
                if (player.m_20310_(2) && VanishConfig.chatToOps) {
                    canSee = true;
                } else if (VanishManager.isVanished(player) && VanishConfig.chatToVanished) {
                    canSee = true;
                }

                if (canSee) {
                    player.m_213846_(formattedMessage);
                }
            }
        }
    }

    /**
     * Handle private message redirection for vanished players
     * Ensures vanished players can still use /msg, /tell, etc. to communicate
     */
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // This is the raw input string, and its original case is kept for the message body below.
        String commandName = event.getParseResults().getReader().getString();
        // The host may hand the input on without its leading slash; it is put back so that both
        // forms match below.
        if (!commandName.startsWith("/")) {
            commandName = "/" + commandName;
        }

        // Check if it's a message command
        String cmd = commandName.toLowerCase().trim();
        // The check uses the lowercased, trimmed input. The trailing space in each prefix keeps a
        // bare "/tell" and longer names such as "/tellraw" from matching.
        if (!cmd.startsWith("/tell ") && !cmd.startsWith("/msg ") && !cmd.startsWith("/w ")) {
            return;
        }

        // Try to get the player who ran the command
        if (!(event.getParseResults().getContext().getSource().m_81373_() instanceof ServerPlayer sender)) {
            return;
        }

        // If sender is vanished, we need to handle the message differently
        if (VanishManager.isVanished(sender)) {
            // Cancel the original command
            event.setCanceled(true);

            // Parse the command manually, keeping the message's original case
            String[] parts = commandName.trim().substring(1).split(" ", 3); // Remove / and split
            // "/msg Steve" with no text yields only two parts and gets the usage line.
            if (parts.length < 3) {
                sender.m_213846_(Component.m_237113_("§cUsage: /tell <player> <message>"));
                return;
            }

            String targetName = parts[1];
            String message = parts[2];

            // Find the target player
            ServerPlayer target = null;
            if (sender.m_20194_() != null) {
                for (ServerPlayer player : sender.m_20194_().m_6846_().m_11314_()) {
                    // Names match case-insensitively, and the first player found wins.
                    if (player.m_7755_().getString().equalsIgnoreCase(targetName)) {
                        target = player;
                        break;
                    }
                }
            }

            if (target == null) {
                sender.m_213846_(Component.m_237113_("§cPlayer not found!"));
                return;
            }

            // Check if target can see vanished players
            if (!VanishManager.canSeeVanished(target, sender)) {
                sender.m_213846_(Component.m_237113_("§cThat player cannot receive messages from vanished players!"));
                return;
            }

            // Send the message directly
            Component senderMessage = Component.m_237113_("§7[You -> " + target.m_7755_().getString() + "] §r" + message);
            Component targetMessage = Component.m_237113_("§7[" + sender.m_7755_().getString() + " -> You] §r" + message);

            // Both sides receive the raw message text; the sender's echo is sent first.
            sender.m_213846_(senderMessage);
            target.m_213846_(targetMessage);
        }
    }
}
