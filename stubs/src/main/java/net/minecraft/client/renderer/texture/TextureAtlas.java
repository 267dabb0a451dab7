/* The stand-in of Minecraft's TextureAtlas, for building and running this mod here. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    private TextureAtlas() {
    }
}
