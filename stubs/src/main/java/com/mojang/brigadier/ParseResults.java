// Stand-in for the host's command library (Brigadier): the outcome of parsing one input line.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * The reader over the input as typed, the context built from it, and the parse error if any.
 *
 * @param <S> the command source type
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final CommandSyntaxException exception;

    ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException exception) {
        this.context = context;
        this.reader = reader;
        this.exception = exception;
    }

    /** A reader over the text as typed, leading '/' included. */
    public StringReader getReader() {
        return reader;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    /** The parse error, or null when the parse succeeded. */
    public CommandSyntaxException getException() {
        return exception;
    }
}
