/* The stand-in of Minecraft's GameType (a player's game mode), for building and running this mod here. */
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR
}
