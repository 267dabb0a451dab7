/* The stand-in of Minecraft's SpriteSet, for building and running this mod here. */
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface SpriteSet {
    /** A randomly chosen sprite of the set. */
    TextureAtlasSprite get(RandomSource random);
}
