/* The stand-in of brigadier's CommandSyntaxException, for building and running this mod here. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }

    /** The bare message, e.g. "Expected float". */
    public String getRawMessage() {
        return getMessage();
    }
}
