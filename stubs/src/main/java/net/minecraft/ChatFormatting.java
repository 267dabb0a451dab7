/* The stand-in of Minecraft's ChatFormatting (text colours and styles), for building and running this mod here. */
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY,
    GRAY,
    AQUA,
    ITALIC
}
