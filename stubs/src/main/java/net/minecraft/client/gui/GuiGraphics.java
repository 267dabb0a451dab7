/*
 * The stand-in of Minecraft's GuiGraphics, for building and running this mod here. It draws into an
 * ARGB image the size of the GUI with AWT, blending each colour over what is there by its alpha.
 */
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(Font.AWT);
    }

    public BufferedImage getImage() {
        return image;
    }

    /** The strings drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    /** Fills the rectangle between the two corners (the far edges excluded) with one ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setPaint(new Color(argb, true));
        fillRect(x1, y1, x2, y2);
    }

    /** Fills the rectangle with a vertical gradient from argbTop at y1 to argbBottom at y2. */
    public void m_280024_(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        g.setPaint(new GradientPaint(0, y1, new Color(argbTop, true), 0, y2, new Color(argbBottom, true)));
        fillRect(x1, y1, x2, y2);
    }

    /** Draws the text with its left edge at x and top at y; returns the x just past the text. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        int baseline = y + Font.ascent();
        if (shadow) {
            // RGB at a quarter, same alpha, one unit down and right.
            g.setPaint(new Color(argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setPaint(new Color(argb, true));
        g.drawString(text, x, baseline);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, argb, shadow);
    }

    private void fillRect(int x1, int y1, int x2, int y2) {
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
