/* The stand-in of Minecraft's Font, for building and running this mod here. For now every character is 6 pixels wide. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
