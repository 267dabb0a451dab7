/* The stand-in of Minecraft's ParticleType, for building and running this mod here. */
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
