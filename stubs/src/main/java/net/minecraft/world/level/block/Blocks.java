/* The stand-in of Minecraft's Blocks (the vanilla blocks this mod uses), for building and running this mod here. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    // Registered in this order when the class loads, so air's default state gets id 0.
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_().air().replaceable()) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.m_83040_();
        }
    });
    public static final Block f_50069_ = register("stone",
            new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)));
    public static final Block BEDROCK = register("bedrock",
            new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_60918_(SoundType.f_56742_)));
    /**
     * Water here is a plain block with no level property whose fluid state is always a full source
     * (amount 8), whereas Minecraft's water block carries a level property that picks its fluid
     * state.
     */
    public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(100.0F, 100.0F).replaceable()) {
        private static final FluidState SOURCE = new FluidState(8);

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.m_83040_();
        }

        @Override
        public FluidState getFluidState(BlockState state) {
            return SOURCE;
        }
    });

    private static Block register(String path, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", path), block);
    }

    private Blocks() {
    }
}
