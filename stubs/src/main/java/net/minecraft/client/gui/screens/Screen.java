/* The stand-in of Minecraft's Screen, for building and running this mod here: the host sets Minecraft.f_91080_ to one while a screen is open. */
package net.minecraft.client.gui.screens;

public class Screen {
}
