/*
 * Registers /mail with three subcommands: send, read and clear. Each handler runs the same checks
 * in order: the enabled flag, then a ServerPlayer sender, then a non-null BravoRix.mailManager.
 * Send turns the recipient name into a UUID, first by a case-insensitive match over m_11314_ and
 * otherwise through m_10996_, then checks the per-recipient cap and stores the message. It
 * notifies the recipient only when the match came from m_11314_. Read and clear act on the
 * sender's own UUID, and every handler returns 0 when it refuses and 1 when it acts.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.MailConfig;
import com.bravorix.data.MailManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class MailCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate lets every source through when MailConfig.requireOp is false;
        // otherwise the source must pass m_6761_(2). "message" is a greedyString, so it must come
        // last and takes the rest of the input, spaces included.
        dispatcher.register(Commands.m_82127_("mail")
            .requires(source -> !MailConfig.requireOp || source.m_6761_(2))
            .then(Commands.m_82127_("send")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                        .executes(ctx -> executeSend(ctx, 
                            StringArgumentType.getString(ctx, "player"), 
                            StringArgumentType.getString(ctx, "message"))))))
            .then(Commands.m_82127_("read")
                .executes(MailCommand::executeRead))
            .then(Commands.m_82127_("clear")
                .executes(MailCommand::executeClear))
        );
    }
    
    private static int executeSend(CommandContext<CommandSourceStack> context, String targetName, String message) {
        if (!MailConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail is disabled!"));
            return 0;
        }
        
        // The pattern binds senderPlayer, whose name becomes the stored sender and whose m_20194_
        // drives both lookups below; a source without a ServerPlayer entity stops here.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer senderPlayer)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        // Find target player
        ServerPlayer target = null;
        // The first name that matches ignoring case wins, so "steve" finds "Steve"; target stays
        // null when nothing matches.
        for (ServerPlayer p : senderPlayer.m_20194_().m_6846_().m_11314_()) {
            if (p.m_7755_().getString().equalsIgnoreCase(targetName)) {
                target = p;
                break;
            }
        }
        
        // An offline recipient is found through the server's profile cache; a name the server
        // has never seen is refused.
        UUID targetId = target != null ? target.m_20148_() : null;
        if (target == null) {
            var profile = senderPlayer.m_20194_().m_129927_().m_10996_(targetName);
            if (profile.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
                return 0;
            }
            // Only reached when target is null, so targetId comes from the profile while target
            // stays null, which later selects the deferred-delivery reply.
            targetId = profile.get().getId();
        }
        
        // This runs after the recipient lookup, so an unknown name reports "Player not found" even
        // when the manager is missing.
        if (BravoRix.mailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail system not initialized!"));
            return 0;
        }
        
        List<MailManager.MailMessage> targetMail = BravoRix.mailManager.getMail(targetId);
        // A cap of 0 or less turns the limit off. With a cap of 10, a recipient holding 10
        // messages is refused and one holding 9 receives a tenth.
        if (MailConfig.maxMailPerPlayer > 0 && targetMail.size() >= MailConfig.maxMailPerPlayer) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §c" + targetName + " has reached the maximum number of mail messages!"));
            return 0;
        }
        
        // The sender is stored as their name at send time.
        BravoRix.mailManager.addMail(targetId, senderPlayer.m_7755_().getString(), message);
        
        // target is null exactly when the UUID came from the profile lookup, so no notice is sent;
        // the early return keeps the code below from using target.
        if (target == null) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aMail will be delivered when " + targetName + " comes online!"), false);
            return 1;
        }
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aMail sent to " + targetName + "!"), false);
        // Only a recipient matched in m_11314_ gets this notice.
        target.m_213846_(Component.m_237113_(GeneralConfig.prefix + " §eYou have new mail! Use /mail read to view it."));
        
        return 1;
    }
    
    private static int executeRead(CommandContext<CommandSourceStack> context) {
        if (!MailConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail is disabled!"));
            return 0;
        }
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        if (BravoRix.mailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail system not initialized!"));
            return 0;
        }
        
        // Reading only lists the messages and removes none, so they show again until /mail clear.
        List<MailManager.MailMessage> mail = BravoRix.mailManager.getMail(player.m_20148_());
        
        if (mail.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cYou have no mail!"));
            // Unlike /note view, an empty mailbox counts as a refusal and returns 0.
            return 0;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lYour Mail (" + mail.size() + "):"), false);
        
        // SimpleDateFormat uses the JVM's default time zone, so timestamps print as server-local
        // month/day/year with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        for (int i = 0; i < mail.size(); i++) {
            MailManager.MailMessage msg = mail.get(i);
            String date = sdf.format(new Date(msg.timestamp));
            // msg and date are declared inside the loop, so each supplier captures that pass's own
            // values.
            context.getSource().m_288197_(() -> Component.m_237113_("§7[" + date + "] §e" + msg.sender + ": §r" + msg.message), false);
        }
        
        return 1;
    }
    
    private static int executeClear(CommandContext<CommandSourceStack> context) {
        if (!MailConfig.enabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail is disabled!"));
            return 0;
        }
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        if (BravoRix.mailManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMail system not initialized!"));
            return 0;
        }
        
        // Nothing checks whether mail existed, so clearing an empty mailbox still reports success
        // and returns 1.
        BravoRix.mailManager.clearMail(player.m_20148_());
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aAll mail cleared!"), false);
        
        return 1;
    }
}
