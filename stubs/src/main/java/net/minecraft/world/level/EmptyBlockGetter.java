/* The stand-in of Minecraft's EmptyBlockGetter (a world of nothing but air), for building and running this mod here. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE;

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return Blocks.AIR.m_49966_();
    }
}
