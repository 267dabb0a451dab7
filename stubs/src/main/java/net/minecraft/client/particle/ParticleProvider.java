/* The stand-in of Minecraft's ParticleProvider, for building and running this mod here. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz);
}
