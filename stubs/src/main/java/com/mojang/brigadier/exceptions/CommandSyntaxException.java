/* The stand-in of brigadier's CommandSyntaxException, for building and running this mod here. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_CHARS = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The bare message, e.g. "Expected float". */
    public String getRawMessage() {
        return rawMessage;
    }

    /** The message, plus where in the input it happened when that is known. */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    /** Up to ten characters of input before the error position, marked with <--[HERE]; null if unknown. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(cursor, input.length());
        int begin = Math.max(0, end - CONTEXT_CHARS);
        return (begin > 0 ? "..." : "") + input.substring(begin, end) + "<--[HERE]";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
