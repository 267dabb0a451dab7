/* The stand-in of Minecraft's SimpleParticleType (a particle type without settings, its own options), for building and running this mod here. */
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /** overrideLimiter is not used here. */
    public SimpleParticleType(boolean overrideLimiter) {
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
