/* The stand-in of Minecraft's ParticleType, for building and running this mod here. */
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    /** overrideLimiter: particles of this type are shown even when the particle setting hides most. */
    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean getOverrideLimiter() {
        return overrideLimiter;
    }
}
