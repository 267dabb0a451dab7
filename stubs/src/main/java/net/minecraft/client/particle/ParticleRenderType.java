/* The stand-in of Minecraft's ParticleRenderType, for building and running this mod here. */
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType();

    private ParticleRenderType() {
    }
}
