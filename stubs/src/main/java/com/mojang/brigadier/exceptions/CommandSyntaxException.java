// Stand-in for Brigadier's CommandSyntaxException: a parse or command error with the place in the input.
package com.mojang.brigadier.exceptions;

import javax.annotation.Nullable;

public class CommandSyntaxException extends Exception {
    private final String message;
    @Nullable private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, @Nullable String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position. */
    public String getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message : message + " at position " + cursor + ": " + context;
    }

    /** The input up to the error (at most 10 characters) followed by a marker; null when unknown. */
    @Nullable
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    public int getCursor() {
        return cursor;
    }
}
