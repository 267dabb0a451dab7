/*
 * The stand-in of Minecraft's GuiGraphics, for building and running this mod here. For now it only
 * keeps the list of draw calls it received, in order; it does not rasterise anything.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<DrawCall> calls = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public List<DrawCall> calls() {
        return Collections.unmodifiableList(calls);
    }

    /** Fills the rectangle between the two corners (the far edges excluded) with one ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        calls.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), argb));
    }

    /** Fills the rectangle with a vertical gradient from argbTop at y1 to argbBottom at y2. */
    public void m_280024_(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        calls.add(new FillGradient(x1, y1, x2, y2, argbTop, argbBottom));
    }

    /** Draws the text with its left edge at x and top at y; returns the x just past the text. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        calls.add(new Text(text, x, y, argb, shadow));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, argb, shadow);
    }

    public sealed interface DrawCall permits Fill, FillGradient, Text {
    }

    public record Fill(int x1, int y1, int x2, int y2, int argb) implements DrawCall {
    }

    public record FillGradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) implements DrawCall {
    }

    public record Text(String text, int x, int y, int argb, boolean shadow) implements DrawCall {
    }
}
