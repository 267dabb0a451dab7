/* The stand-in of Minecraft's MoverType (what caused a move), for building and running this mod here. */
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
