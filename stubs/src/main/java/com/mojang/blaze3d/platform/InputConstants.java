/* The stand-in of Minecraft's InputConstants (GLFW key codes), for building and running this mod here. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_P = 80;
    public static final int KEY_R = 82;
    public static final int KEY_V = 86;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        MOUSE
    }
}
