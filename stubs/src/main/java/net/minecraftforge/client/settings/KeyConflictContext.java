/* The stand-in of Forge's KeyConflictContext, for building and running this mod here. */
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    /** Active only while no screen is open. */
    IN_GAME
}
