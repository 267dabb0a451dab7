/* The stand-in of Minecraft's MobCategory, for building and running this mod here. */
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
