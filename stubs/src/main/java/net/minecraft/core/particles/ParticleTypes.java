/* The stand-in of Minecraft's ParticleTypes (the vanilla particle types this mod uses), for building and running this mod here. */
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /** BLOCK: fragments of a block state. */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>());
    /** A small white cloud puff. */
    public static final SimpleParticleType f_123796_ = register("cloud", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String path, T type) {
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", path), type);
    }

    private ParticleTypes() {
    }
}
