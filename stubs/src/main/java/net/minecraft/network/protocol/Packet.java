/* The stand-in of Minecraft's Packet, for building and running this mod here. */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
