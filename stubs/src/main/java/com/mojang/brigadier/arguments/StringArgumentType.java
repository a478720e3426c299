// Stand-in for the host's command library (Brigadier): single-word and rest-of-line string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A string argument: either one word (up to the next space) or everything that is left.
 */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    /** One token, up to the next space or the end. */
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    /** The whole rest of the input, spaces included. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String value;
        if (greedy) {
            value = reader.getRemaining();
            reader.setCursor(reader.getString().length());
        } else {
            value = reader.readUnquotedString();
        }
        if (value.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        return value;
    }
}
