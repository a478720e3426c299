// Stand-in for the host's command library (Brigadier): how an argument's text becomes a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses one argument value starting at the reader's cursor, leaving the cursor after it.
 *
 * @param <T> the parsed value type
 */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
