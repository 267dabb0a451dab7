/*
 * The stand-in of Minecraft's Particle, for building and running this mod here. tick ages the particle,
 * removes it at its lifetime and otherwise applies gravity, moves it (no collision) and applies
 * friction.
 */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;

public abstract class Particle {
    private static final double GRAVITY_PER_TICK = 0.04;

    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected final RandomSource f_107223_ = RandomSource.create();
    protected int f_107224_;
    protected int f_107225_ = 20;
    protected float f_107226_;
    protected float f_107227_ = 1f;
    protected float f_107228_ = 1f;
    protected float f_107229_ = 1f;
    protected float f_107230_ = 1f;
    protected float f_172258_ = 0.98f;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.level = level;
        setPos(x, y, z);
        // Velocity is kept as given, and lifetime stays 20, where Minecraft's constructor
        // randomizes both.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    /**
     * Unlike Minecraft, tick moves the particle straight through blocks, with no collision and no
     * extra slowing on the ground.
     */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            remove();
            return;
        }
        f_107216_ -= GRAVITY_PER_TICK * f_107226_;
        setPos(x + f_107215_, y + f_107216_, z + f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /** Packed block and sky light at the particle's position. */
    public int m_6355_(float partialTick) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (level == null || !level.m_46739_(pos)) {
            return 0;
        }
        return LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
    }

    public abstract ParticleRenderType m_7556_();

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
