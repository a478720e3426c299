/*
 * Registers /note and routes add, view and remove to handlers that share one opening sequence.
 * That sequence is the notesEnabled flag, then a case-insensitive name match over m_11314_, then a
 * non-null BravoRix.notesManager. Notes are keyed by the target's UUID. Add enforces a per-player
 * cap and records an author, view numbers the list from 1, and remove turns that number back into
 * a list index for removeNote. A name absent from m_11314_ is refused in every branch, including
 * view and remove.
 */
package com.bravorix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.bravorix.BravoRix;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.data.NotesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /note has add, view and remove subcommands, all gated on permission level 2. Note ids shown to
 * users start at 1, and the manager receives index id - 1.
 */
public class NoteCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // "note" is a greedyString, so it must come last and may contain spaces. "id" has a
        // minimum of 1, so the id - 1 passed to removeNote is never negative.
        dispatcher.register(Commands.m_82127_("note")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("note", StringArgumentType.greedyString())
                        .executes(ctx -> executeAdd(ctx, 
                            StringArgumentType.getString(ctx, "player"), 
                            StringArgumentType.getString(ctx, "note"))))))
            .then(Commands.m_82127_("view")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .executes(ctx -> executeView(ctx, 
                        StringArgumentType.getString(ctx, "player")))))
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                        .executes(ctx -> executeRemove(ctx, 
                            StringArgumentType.getString(ctx, "player"), 
                            IntegerArgumentType.getInteger(ctx, "id")))))));
    }
    
    private static int executeAdd(CommandContext<CommandSourceStack> context, String playerName, String note) {
        if (!ModeratorConfig.notesEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes are disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        // The first name that matches ignoring case wins; no match leaves target null and the
        // command is refused.
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }
        
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }
        
        // This runs after the lookup, so an unmatched name reports "Player not found" first even
        // when the manager is missing.
        if (BravoRix.notesManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes system not initialized!"));
            return 0;
        }
        
        List<NotesManager.Note> notes = BravoRix.notesManager.getNotes(target.m_20148_());
        // A cap of 0 or less disables the limit. With a cap of 5, a player who already has 5 notes
        // is refused and one with 4 gets a fifth.
        if (ModeratorConfig.maxNotesPerPlayer > 0 && notes.size() >= ModeratorConfig.maxNotesPerPlayer) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cMaximum number of notes reached for this player!"));
            return 0;
        }
        
        // Any source without a ServerPlayer entity is recorded as "Console"; a player source is
        // recorded by their name at the time of adding.
        String author = context.getSource().m_81373_() instanceof ServerPlayer source ? 
            source.m_7755_().getString() : "Console";
        BravoRix.notesManager.addNote(target.m_20148_(), author, note);
        
        // target is reassigned inside the loop, so this effectively final copy is what the reply
        // supplier captures.
        ServerPlayer finalTarget = target;
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aNote added for " + finalTarget.m_7755_().getString() + "!"), false);
        
        return 1;
    }
    
    private static int executeView(CommandContext<CommandSourceStack> context, String playerName) {
        if (!ModeratorConfig.notesEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes are disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }
        
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }
        
        if (BravoRix.notesManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes system not initialized!"));
            return 0;
        }
        
        List<NotesManager.Note> notes = BravoRix.notesManager.getNotes(target.m_20148_());
        
        ServerPlayer finalTarget = target;
        // Unlike /mail read, an empty list is a normal result here and returns 1.
        if (notes.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §eNo notes for " + finalTarget.m_7755_().getString() + "."), false);
            return 1;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §a§lNotes for " + finalTarget.m_7755_().getString() + " (" + notes.size() + "):"), false);
        
        // Timestamps are formatted in the JVM's default time zone as month/day/year with a 24-hour
        // clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        for (int i = 0; i < notes.size(); i++) {
            // i changes on each pass, so the supplier captures this per-pass copy; index + 1 is
            // the id that /note remove expects.
            final int index = i;
            NotesManager.Note note = notes.get(i);
            String date = sdf.format(new Date(note.timestamp));
            context.getSource().m_288197_(() -> Component.m_237113_("§7[" + (index + 1) + "] §e" + note.author + " §7(" + date + "): §r" + note.note), false);
        }
        
        return 1;
    }
    
    private static int executeRemove(CommandContext<CommandSourceStack> context, String playerName, int id) {
        if (!ModeratorConfig.notesEnabled) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes are disabled!"));
            return 0;
        }
        
        ServerPlayer target = null;
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                target = player;
                break;
            }
        }
        
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cPlayer not found!"));
            return 0;
        }
        
        if (BravoRix.notesManager == null) {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cNotes system not initialized!"));
            return 0;
        }
        
        // View shows index + 1, so id 1 removes index 0. When removeNote returns false, the
        // invalid-id reply is sent and the command returns 0.
        if (BravoRix.notesManager.removeNote(target.m_20148_(), id - 1)) {
            context.getSource().m_288197_(() -> Component.m_237113_(GeneralConfig.prefix + " §aNote removed!"), false);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_(GeneralConfig.prefix + " §cInvalid note ID!"));
            return 0;
        }
    }
}
