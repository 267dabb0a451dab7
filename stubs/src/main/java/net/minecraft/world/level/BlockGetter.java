/* The stand-in of Minecraft's BlockGetter (anything that answers the block state at a position), for building and running this mod here. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
}
