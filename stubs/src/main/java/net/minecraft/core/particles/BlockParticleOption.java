/* The stand-in of Minecraft's BlockParticleOption (a particle showing a block state), for building and running this mod here. */
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;

    /** The state is not used here. */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
    }

    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }
}
