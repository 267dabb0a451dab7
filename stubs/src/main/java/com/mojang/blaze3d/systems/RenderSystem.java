/* The stand-in of Minecraft's RenderSystem, for building and running this mod here. There is no GPU state; blend calls do nothing. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }
}
