/* The stand-in of Minecraft's ChatFormatting (text colours and styles), for building and running this mod here. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    DARK_GRAY('8', 0x555555),
    GRAY('7', 0xAAAAAA),
    AQUA('b', 0x55FFFF),
    ITALIC('o', null);

    private final char code;
    @Nullable
    private final Integer color;

    ChatFormatting(char code, @Nullable Integer color) {
        this.code = code;
        this.color = color;
    }

    public char getChar() {
        return code;
    }

    /** RGB colour, or null for a style that is not a colour. */
    @Nullable
    public Integer getColor() {
        return color;
    }
}
