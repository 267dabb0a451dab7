/* The stand-in of Forge's NamedGuiOverlay, for building and running this mod here. */
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
