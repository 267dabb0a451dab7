/*
 * Gives each prop shape a base size in blocks and turns it into collision geometry for a given
 * uniform scale and quarter-turn yaw. getScaledExtents and getOuterAABB give the overall bounding
 * box. buildLocalBoxes builds detailed boxes centred on the origin in x and z, with the bottom at
 * y 0, and buildWorldVoxelShape moves those boxes to a world position and merges them. Rotation
 * always comes before scaling, and both act about the local origin, so the shape stays centred and
 * its bottom stays at y 0. Only BLOCK takes its boxes from the supplied block state.
 */
package com.valnetix.mod.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum PerspectiveShape {
    /**
     * The arguments are width (x), height (y) and depth (z) at scale 1, plus the block-collision
     * flag. The hard-coded boxes in buildLocalBoxes assume these sizes and do not follow them if
     * they change.
     */
    BLOCK(1.0, 1.0, 1.0, true),
    RAMP(1.0, 1.0, 1.5, false),
    BRIDGE_PLANK(1.0, 0.25, 2.5, false),
    ALARM_CLOCK(0.875, 0.5625, 0.5, false),
    CHESS_PAWN(0.75, 1.375, 0.75, false),
    EXIT_ARCH(1.5, 1.75, 0.375, false),
    TRAFFIC_CONE(0.75, 1.125, 0.75, false);

    public static final double MAX_SINGLE_AXIS_EXTENT = 64.0;

    private final double baseWidth;
    private final double baseHeight;
    private final double baseDepth;
    private final boolean usesBlockCollision;

    PerspectiveShape(double baseWidth, double baseHeight, double baseDepth, boolean usesBlockCollision) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.baseDepth = baseDepth;
        this.usesBlockCollision = usesBlockCollision;
    }


    public double getBaseWidth() {
        return baseWidth;
    }

    public double getBaseHeight() {
        return baseHeight;
    }

    public double getBaseDepth() {
        return baseDepth;
    }

    public boolean usesBlockCollision() {
        return usesBlockCollision;
    }

    /**
     * Divides the cap by the largest base axis, but never by less than 1. For example, EXIT_ARCH
     * gives 64 / 1.75 ≈ 36.57, so a configured 48 becomes 36.57. BLOCK gives 64, so 48 stays 48.
     * ALARM_CLOCK's largest axis of 0.875 is raised to 1, giving 64.
     */
    public double getEffectiveMaxScale(double configuredMaxScale) {
        double maxBase = Math.max(baseWidth, Math.max(baseHeight, baseDepth));
        return Math.min(configuredMaxScale, MAX_SINGLE_AXIS_EXTENT / Math.max(1.0, maxBase));
    }

    public static PerspectiveShape byId(int id) {
        PerspectiveShape[] values = values();
        // The id is the constant's ordinal, so reordering the constants changes which shape an id
        // means. Any id out of range falls back to BLOCK.
        if (id < 0 || id >= values.length) {
            return BLOCK;
        }
        return values[id];
    }


    public double[] getScaledExtents(double scale, int yawSteps) {
        // floorMod keeps negative yaw in 0..3, so -1 acts as 3. Odd steps swap width and depth.
        // For example, RAMP at scale 2 with yaw 1 gives {3.0, 2.0, 2.0}.
        int steps = Math.floorMod(yawSteps, 4);
        boolean swapXZ = (steps == 1 || steps == 3);
        double w = (swapXZ ? baseDepth : baseWidth) * scale;
        double h = baseHeight * scale;
        double d = (swapXZ ? baseWidth : baseDepth) * scale;
        return new double[]{w, h, d};
    }


    /**
     * The box is centred on cx and cz and rests on bottomY. For example, BLOCK at scale 2 with cx
     * 0, bottomY 64 and cz 0 gives 64 to 66 in y and -1 to 1 in x and z.
     */
    public AABB getOuterAABB(double cx, double bottomY, double cz, double scale, int yawSteps) {
        double[] ext = getScaledExtents(scale, yawSteps);
        double hx = ext[0] * 0.5;
        double height = ext[1];
        double hz = ext[2] * 0.5;
        return new AABB(cx - hx, bottomY, cz - hz, cx + hx, bottomY + height, cz + hz);
    }


    public List<AABB> buildLocalBoxes(BlockState state, double scale, int yawSteps) {
        List<AABB> raw = new ArrayList<>();

        switch (this) {
            case BLOCK -> {
                // The shape from m_60812_ is tried first, and the one from m_60808_ is used only
                // when m_83281_ holds for it. Both are queried at BlockPos.f_121853_ against
                // EmptyBlockGetter.INSTANCE, so no real world is read.
                if (state != null && !state.m_60795_()) {
                    VoxelShape blockShape = state.m_60812_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
                    if (blockShape.m_83281_()) {
                        blockShape = state.m_60808_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
                    }
                    if (!blockShape.m_83281_()) {
                        for (AABB b : blockShape.m_83299_()) {
                            // Subtracts 0.5 from the first, third, fourth and sixth coordinates,
                            // so a box spanning 0..1 in x and z becomes centred on the origin, as
                            // the other shapes are.
                            raw.add(new AABB(
                                b.f_82288_ - 0.5, b.f_82289_, b.f_82290_ - 0.5,
                                b.f_82291_ - 0.5, b.f_82292_, b.f_82293_ - 0.5));
                        }
                    }
                }
                // Fallback if state is null or shape is empty
                if (raw.isEmpty()) {
                    raw.add(new AABB(-0.5, 0.0, -0.5, 0.5, 1.0, 0.5));
                }
            }
            case RAMP -> {
                double totalHeightWorld = baseHeight * scale;
                // Slices of about 0.4 blocks in world height, between 4 and 84 steps.
                int steps = Math.max(4, Math.min(84, (int) Math.ceil(totalHeightWorld / 0.4)));
                double halfW = baseWidth * 0.5;
                double halfD = baseDepth * 0.5;
                double sliceD = baseDepth / steps;
                for (int i = 0; i < steps; i++) {
                    // Each slice runs from its own start to the far end in z, so the slices
                    // overlap into a solid staircase that rises toward +z. With 4 steps, slice 0
                    // covers z -0.75..0.75 and y 0..0.25, and slice 3 covers z 0.375..0.75 and y
                    // 0.75..1.0.
                    double z0 = -halfD + (i * sliceD);
                    double z1 = halfD;
                    double y0 = (i * baseHeight) / steps;
                    double y1 = ((i + 1) * baseHeight) / steps;
                    raw.add(new AABB(-halfW, y0, z0, halfW, y1, z1));
                }
            }
            case BRIDGE_PLANK -> {
                double halfW = baseWidth * 0.5;
                double halfD = baseDepth * 0.5;
                raw.add(new AABB(-halfW, 0.0, -halfD, halfW, baseHeight, halfD));
            }
            case ALARM_CLOCK -> {
                double halfW = baseWidth * 0.5;
                double halfD = baseDepth * 0.5;
                // A base 0.47 high spans the full footprint, and a narrow top piece reaches the
                // full base height of 0.5625.
                raw.add(new AABB(-halfW, 0.0, -halfD, halfW, 0.47, halfD));
                raw.add(new AABB(-0.22, 0.47, -0.10, 0.22, baseHeight, 0.10));
            }
            case CHESS_PAWN -> {
                // Stacked boxes narrow upward. Only the top one uses baseHeight, so the literal
                // heights below it assume a height of 1.375.
                raw.add(new AABB(-0.375, 0.0, -0.375, 0.375, 0.25, 0.375));
                raw.add(new AABB(-0.28, 0.25, -0.28, 0.28, 0.48, 0.28));
                raw.add(new AABB(-0.18, 0.48, -0.18, 0.18, 0.85, 0.18));
                raw.add(new AABB(-0.25, 0.85, -0.25, 0.25, 0.98, 0.25));
                raw.add(new AABB(-0.22, 0.98, -0.22, 0.22, baseHeight, 0.22));
            }
            case EXIT_ARCH -> {
                double halfW = baseWidth * 0.5;
                double halfD = baseDepth * 0.5;
                double pillarW = 0.25;
                double headerBottom = 1.35;
                // Two pillars 0.25 wide run up to 1.35, and a header spans the full width from
                // 1.35 to 1.75. This leaves an opening 1.0 wide and 1.35 high at scale 1.
                raw.add(new AABB(-halfW, 0.0, -halfD, -halfW + pillarW, headerBottom, halfD));
                raw.add(new AABB(halfW - pillarW, 0.0, -halfD, halfW, headerBottom, halfD));
                raw.add(new AABB(-halfW, headerBottom, -halfD, halfW, baseHeight, halfD));
            }
            case TRAFFIC_CONE -> {
                raw.add(new AABB(-0.375, 0.0, -0.375, 0.375, 0.125, 0.375));
                raw.add(new AABB(-0.28, 0.125, -0.28, 0.28, 0.40, 0.28));
                raw.add(new AABB(-0.21, 0.40, -0.21, 0.21, 0.68, 0.21));
                raw.add(new AABB(-0.15, 0.68, -0.15, 0.15, 0.92, 0.15));
                raw.add(new AABB(-0.095, 0.92, -0.095, 0.095, baseHeight, 0.095));
            }
        }

        // Each box is rotated about the origin and then multiplied by scale. Every base box starts
        // at y 0 or above, so the scaled shape still rests on y 0.
        int steps = Math.floorMod(yawSteps, 4);
        List<AABB> transformed = new ArrayList<>(raw.size());
        for (AABB b : raw) {
            AABB rotated = rotateY(b, steps);
            transformed.add(new AABB(
                    rotated.f_82288_ * scale, rotated.f_82289_ * scale, rotated.f_82290_ * scale,
                    rotated.f_82291_ * scale, rotated.f_82292_ * scale, rotated.f_82293_ * scale));
        }
        return transformed;
    }


    public VoxelShape buildWorldVoxelShape(BlockState state, double cx, double bottomY, double cz,
                                              double scale, int yawSteps) {
        List<AABB> localBoxes = buildLocalBoxes(state, scale, yawSteps);
        // A single box becomes one shape directly, with no merging needed.
        if (localBoxes.size() == 1) {
            AABB b = localBoxes.get(0);
            return Shapes.m_166049_(
                    cx + b.f_82288_, bottomY + b.f_82289_, cz + b.f_82290_,
                    cx + b.f_82291_, bottomY + b.f_82292_, cz + b.f_82293_);
        }
        // Each part is merged into the running shape through m_83148_ with BooleanOp.f_82695_, and
        // the result passes through m_83296_ before it is returned.
        VoxelShape combined = Shapes.m_83040_();
        for (AABB b : localBoxes) {
            VoxelShape part = Shapes.m_166049_(
                    cx + b.f_82288_, bottomY + b.f_82289_, cz + b.f_82290_,
                    cx + b.f_82291_, bottomY + b.f_82292_, cz + b.f_82293_);
            combined = Shapes.m_83148_(combined, part, BooleanOp.f_82695_);
        }
        return combined.m_83296_();
    }

    public static AABB rotateY(AABB box, int steps) {
        return switch (Math.floorMod(steps, 4)) {
            case 0 -> box;
            // Reading the six fields in constructor order, the BRIDGE_PLANK box (-0.5, 0, -1.25,
            // 0.5, 0.25, 1.25) becomes (-1.25, 0, -0.5, 1.25, 0.25, 0.5). This swaps the x and z
            // extents the same way getScaledExtents does.
            case 1 -> new AABB(-box.f_82293_, box.f_82289_,  box.f_82288_,
                               -box.f_82290_, box.f_82292_,  box.f_82291_);
            case 2 -> new AABB(-box.f_82291_, box.f_82289_, -box.f_82293_,
                               -box.f_82288_, box.f_82292_, -box.f_82290_);
            case 3 -> new AABB(box.f_82290_, box.f_82289_, -box.f_82291_,
                               box.f_82293_, box.f_82292_, -box.f_82288_);
            default -> box;
        };
    }
}
