/* The stand-in of Minecraft's LightLayer, for building and running this mod here. */
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
