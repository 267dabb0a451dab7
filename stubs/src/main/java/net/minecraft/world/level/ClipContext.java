/* The stand-in of Minecraft's ClipContext (a block ray: ends, shape choice, fluid choice), for building and running this mod here. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    /** Which block shape the ray tests. */
    public enum Block {
        OUTLINE,
        COLLIDER;

        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos) {
            return this == COLLIDER ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
        }
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE;

        public boolean canPick(BlockState state) {
            return this != NONE && !state.m_60819_().m_76178_();
        }
    }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block.get(state, level, pos);
    }
}
