// Stand-in for the host's command library (Brigadier): the checked error for bad command input.
package com.mojang.brigadier.exceptions;

/**
 * Thrown when input cannot be parsed as a command, or by a command that rejects its input.
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }
}
