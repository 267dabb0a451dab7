/*
 * The stand-in of Minecraft's client singleton, for building and running this mod here. The host
 * creates one (the constructor makes it the instance) and fills in level, player and screen.
 */
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public final Font f_91062_ = new Font();

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockColors blockColors = new BlockColors();
    private float deltaFrameTime;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        if (instance == null) {
            throw new IllegalStateException("the host has not created the Minecraft instance");
        }
        return instance;
    }

    /** Time of the last frame in ticks. */
    public float m_91297_() {
        return deltaFrameTime;
    }

    public void setDeltaFrameTime(float ticks) {
        this.deltaFrameTime = ticks;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockColors m_91298_() {
        return blockColors;
    }
}
