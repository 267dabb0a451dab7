/*
 * Client particle for DREAM_SHIMMER: the Provider builds one per spawn and shares its sprite set.
 * The constructor fixes a random lifetime, base size and tint once, starting with f_107230_ at 0.
 * Each m_5989_ call then recomputes f_107230_ and f_107663_ from the fraction of lifetime elapsed.
 */
package com.valnetix.mod.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Fully-bright shimmer mote that fades in and out and shrinks over its lifetime.
 */
public class DreamShimmerParticle extends TextureSheetParticle {

    private final float baseQuadSize;

    protected DreamShimmerParticle(ClientLevel level, double x, double y, double z,
                                   double dx, double dy, double dz,
                                   SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.f_172258_ = 0.92f;
        this.f_107226_ = -0.015f;
        // Velocity is set again after super, so the stored values are exactly dx, dy and dz
        // whatever the super constructor did with them.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107225_ = 16 + this.f_107223_.m_188503_(14);
        this.baseQuadSize = 0.06f + this.f_107223_.m_188501_() * 0.07f;
        this.f_107663_ = this.baseQuadSize;
        // One random value drives both tint channels, so they shift together.
        float warm = this.f_107223_.m_188501_();
        this.f_107227_ = Mth.m_14179_(warm, 0.94f, 0.56f);
        this.f_107228_ = Mth.m_14179_(warm, 0.98f, 0.92f);
        this.f_107229_ = 1f;
        this.f_107230_ = 0f;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs after super.m_5989_(), so t uses f_107224_ as that call left it; max(1, …) keeps
        // the divisor non-zero if f_107225_ is 0.
        float t = (float) this.f_107224_ / Math.max(1, this.f_107225_);
        this.f_107230_ = Mth.m_14031_(t * (float) Math.PI) * 0.85f;
        // Size shrinks linearly with t: with base 0.1 at t = 0.5 it is 0.1 × 0.825 = 0.0825,
        // falling to 0.65 × base at t = 1.
        this.f_107663_ = baseQuadSize * (1f - 0.35f * t);
    }

    @Override
    public int m_6355_(float partialTick) {
        // The same constant is returned for every partialTick.
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z,
                                double dx, double dy, double dz) {
            return new DreamShimmerParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
