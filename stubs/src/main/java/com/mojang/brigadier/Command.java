// Stand-in for the host's command library (Brigadier): the callback a command node runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Code run when a parsed command is executed. The returned number is the command's result.
 *
 * @param <S> the command source type
 */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
