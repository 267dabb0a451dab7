/* The stand-in of Minecraft's TextureAtlasSprite, for building and running this mod here: the stand-in keeps no texture data. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlasSprite {
    public TextureAtlasSprite(ResourceLocation name) {
    }
}
