/* The stand-in of Forge's Dist (physical side), for building and running this mod here. */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
