/* The stand-in of Forge's ForgeGui (the in-game HUD that calls overlays), for building and running this mod here. */
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
