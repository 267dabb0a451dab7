/* The stand-in of Minecraft's InteractionHand, for building and running this mod here. */
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
