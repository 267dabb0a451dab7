/* The stand-in of Minecraft's TextureAtlasSprite, for building and running this mod here: just the sprite's name. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation name() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
