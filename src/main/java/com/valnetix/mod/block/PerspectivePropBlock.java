/*
 * Base block for horizontal-facing props tied to a PerspectiveShape. Each block stores its shape
 * and a cloneable flag and keeps f_54117_ in its state. It answers m_5940_ with one of four voxel
 * shapes built once in the constructor. facingToYawSteps and yawStepsToFacing map between the four
 * horizontal facings and quarter-turn indices, and those indices also select from the shape array.
 */
package com.valnetix.mod.block;

import com.valnetix.mod.core.PerspectiveShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PerspectivePropBlock extends HorizontalDirectionalBlock {

    private final PerspectiveShape perspectiveShape;
    private final boolean cloneable;
    /**
     * Indexed by yaw steps 0 to 3, as returned by facingToYawSteps.
     */
    private final VoxelShape[] shapesByDir = new VoxelShape[4];

    public PerspectivePropBlock(BlockBehaviour.Properties p, PerspectiveShape shape, boolean cloneable) {
        super(p);
        this.perspectiveShape = shape;
        this.cloneable = cloneable;
        // The default state faces SOUTH, which is yaw step 0.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.SOUTH));
        // Building all four shapes here lets m_5940_ look one up by index instead of rebuilding it
        // on every call.
        for (int i = 0; i < 4; i++) {
            shapesByDir[i] = shape.buildWorldVoxelShape(null, 0.5, 0, 0.5, 1.0, i);
        }
    }

    public PerspectiveShape getPerspectiveShape() { return perspectiveShape; }
    public boolean isCloneable() { return cloneable; }

    /**
     * SOUTH, WEST, NORTH and EAST map to 0 to 3; UP and DOWN fall to the default and give 0, the
     * same as SOUTH.
     */
    public static int facingToYawSteps(Direction facing) {
        return switch (facing) {
            case SOUTH -> 0;
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> 0;
        };
    }

    public static Direction yawStepsToFacing(int yawSteps) {
        // floorMod keeps any int within 0 to 3, so -1 gives EAST and 5 gives WEST; the default arm
        // is never reached.
        return switch (Math.floorMod(yawSteps, 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            case 3 -> Direction.EAST;
            default -> Direction.SOUTH;
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // f_54117_ must be registered here, since the constructor and the state methods below set
        // and read it.
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // BLOCK keeps the parent's shape and never uses the precomputed array.
        if (perspectiveShape == PerspectiveShape.BLOCK) return super.m_5940_(state, level, pos, ctx);
        return shapesByDir[facingToYawSteps(state.m_61143_(f_54117_))];
    }
}
