// Stand-in for the host's command library (Brigadier): a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads a command string piece by piece. The full string is never changed; only the cursor moves.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    /** The whole input, unchanged. */
    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** True while there is at least one character left to read. */
    public boolean canRead() {
        return cursor < string.length();
    }

    /** The character at the cursor, without moving. */
    public char peek() {
        return string.charAt(cursor);
    }

    /** Moves the cursor one character forward. */
    public void skip() {
        cursor++;
    }

    /** Everything from the cursor to the end. */
    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Reads characters up to the next space or the end; may return an empty string. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    /**
     * Reads one token and parses it as an int. On failure the cursor goes back to where it was.
     */
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String token = readUnquotedString();
        if (token.isEmpty()) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer");
        }
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer");
        }
    }
}
