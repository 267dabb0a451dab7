/* The stand-in of Minecraft's SoundSource (the volume category of a sound), for building and running this mod here. */
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    PLAYERS
}
