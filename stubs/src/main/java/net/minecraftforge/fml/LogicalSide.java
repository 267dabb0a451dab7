/* The stand-in of Forge's LogicalSide, for building and running this mod here. */
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
