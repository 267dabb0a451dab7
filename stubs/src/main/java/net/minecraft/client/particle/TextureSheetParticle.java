/* The stand-in of Minecraft's TextureSheetParticle (a camera-facing quad with one sprite), for building and running this mod here. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1f;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    /** The stand-in draws no particle quads, so no sprite is picked. */
    public void m_108335_(SpriteSet sprites) {
    }
}
