/* The stand-in of Minecraft's entity Pose, for building and running this mod here. */
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
