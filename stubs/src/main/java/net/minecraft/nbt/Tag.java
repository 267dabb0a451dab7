/* The stand-in of Minecraft's NBT Tag, for building and running this mod here. */
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_FLOAT = 5;
    byte TAG_STRING = 8;
    byte TAG_COMPOUND = 10;

    byte getId();
}
