/* The stand-in of Minecraft's Font, for building and running this mod here: a plain AWT font and its metrics. */
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class Font {
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT);

    public int m_92895_(String text) {
        return METRICS.stringWidth(text);
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    static int ascent() {
        return METRICS.getAscent();
    }
}
