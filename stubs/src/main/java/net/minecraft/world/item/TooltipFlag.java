/* The stand-in of Minecraft's TooltipFlag (normal or advanced tooltips), for building and running this mod here. */
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
