/* The stand-in of Forge's NetworkDirection, for building and running this mod here. */
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
