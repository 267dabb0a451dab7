/* The stand-in of Minecraft's item Rarity, for building and running this mod here. */
package net.minecraft.world.item;

public enum Rarity {
    UNCOMMON,
    RARE
}
