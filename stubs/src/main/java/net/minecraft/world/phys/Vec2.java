/* The stand-in of Minecraft's Vec2 (two floats; as a rotation x is pitch and y is yaw), for building and running this mod here. */
package net.minecraft.world.phys;

public class Vec2 {
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
