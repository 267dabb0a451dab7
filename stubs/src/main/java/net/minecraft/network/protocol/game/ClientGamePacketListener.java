/* The stand-in of Minecraft's ClientGamePacketListener, for building and running this mod here. */
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
