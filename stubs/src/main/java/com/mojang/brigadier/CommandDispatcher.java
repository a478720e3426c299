// Stand-in for the host's command library (Brigadier): the command tree root, parser and runner.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the registered commands, parses input lines against them and runs the matched command.
 *
 * <p>Parsing walks the tree one space-separated token at a time. Children the source may not use
 * are ignored. A usable literal child equal to the next token is the only branch tried; otherwise
 * the usable argument children are tried in registration order, backtracking on failure.
 *
 * @param <S> the command source type
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandDispatcher() {
    }

    /**
     * Adds a top-level literal. If one with the same name exists, the new tree is merged into it.
     *
     * @return the node now registered under that name
     */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        for (CommandNode<S> child : root.getChildren()) {
            if (child.getName().equals(node.getName())) {
                return child;
            }
        }
        return node;
    }

    /**
     * Parses one input line for the given source. Never throws a syntax error; the first error
     * (the one at the deepest position) is kept in the results instead.
     */
    public ParseResults<S> parse(String input, S source) {
        String text = input == null ? "" : input;
        Parse<S> state = new Parse<>(source, new StringReader(text));
        if (state.reader.canRead() && state.reader.peek() == '/') {
            state.reader.skip();
        }
        CommandNode<S> last = parseChildren(root, true, state);

        StringReader reader = new StringReader(text);
        if (last != null) {
            reader.setCursor(text.length());
            return new ParseResults<>(new CommandContext<>(source, state.arguments, last.getCommand()), reader, null);
        }
        reader.setCursor(state.errorCursor);
        return new ParseResults<>(new CommandContext<>(source, Map.of(), null), reader, state.error);
    }

    /**
     * Runs the command matched by a parse.
     *
     * @return the command's result
     * @throws CommandSyntaxException the parse error, or whatever the command throws
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) {
            throw parse.getException();
        }
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return context.getCommand().run(context);
    }

    /**
     * Matches the rest of the input below node. Returns the node whose command should run, or
     * null on failure (with the reader and arguments restored and the error recorded).
     */
    private CommandNode<S> parseChildren(CommandNode<S> node, boolean isRoot, Parse<S> state) {
        StringReader reader = state.reader;
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                return node;
            }
            state.fail(new CommandSyntaxException(UNKNOWN), reader.getCursor(), false);
            return null;
        }
        int entry = reader.getCursor();
        if (!isRoot) {
            // A matched child always stops at the end or at a space; step over that space.
            reader.skip();
        }
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        reader.setCursor(start);

        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(token) && child.canUse(state.source)) {
                reader.setCursor(start + token.length());
                CommandNode<S> result = parseChildren(child, false, state);
                if (result == null) {
                    reader.setCursor(entry);
                }
                return result;
            }
        }

        boolean tried = false;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(state.source)) {
                continue;
            }
            tried = true;
            reader.setCursor(start);
            Map<String, Object> saved = new LinkedHashMap<>(state.arguments);
            Object value;
            try {
                value = child.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                state.fail(e, start, true);
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                state.fail(new CommandSyntaxException(UNKNOWN), reader.getCursor(), false);
                continue;
            }
            state.arguments.put(child.getName(), value);
            CommandNode<S> result = parseChildren(child, false, state);
            if (result != null) {
                return result;
            }
            state.arguments.clear();
            state.arguments.putAll(saved);
        }
        if (!tried) {
            state.fail(new CommandSyntaxException(UNKNOWN), start, false);
        }
        reader.setCursor(entry);
        return null;
    }

    /** Mutable state of one parse: the reader, the arguments so far and the best error. */
    private static final class Parse<S> {
        private final S source;
        private final StringReader reader;
        private final Map<String, Object> arguments = new LinkedHashMap<>();
        private CommandSyntaxException error;
        private int errorCursor;
        private boolean errorFromArgument;

        private Parse(S source, StringReader reader) {
            this.source = source;
            this.reader = reader;
        }

        /**
         * Keeps the error at the deepest position; at the same position an argument type's own
         * error beats the generic one, otherwise the first one stays.
         */
        private void fail(CommandSyntaxException e, int cursor, boolean fromArgument) {
            boolean better = error == null
                || cursor > errorCursor
                || (cursor == errorCursor && fromArgument && !errorFromArgument);
            if (better) {
                error = e;
                errorCursor = cursor;
                errorFromArgument = fromArgument;
            }
        }
    }
}
