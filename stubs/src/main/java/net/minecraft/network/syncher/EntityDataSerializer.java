/* The stand-in of Minecraft's EntityDataSerializer (the type tag of one synced entity value), for building and running this mod here. */
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
