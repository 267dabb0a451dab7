/* The stand-in of Minecraft's TextureSheetParticle (a camera-facing quad with one sprite), for building and running this mod here. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1f;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    public void m_108335_(SpriteSet sprites) {
        this.sprite = sprites.get(this.f_107223_);
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
