/* The stand-in of Minecraft's BlockColors, for building and running this mod here. No tint sources are registered. */
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    /** Returns the block's tint colour for the tint index, or -1 when it has none (always here). */
    public int m_92577_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex) {
        return -1;
    }
}
