/* The stand-in of Minecraft's ParticleOptions (a particle type plus its settings), for building and running this mod here. */
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
