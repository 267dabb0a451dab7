/*
 * Connects the perspective solver to the live world by supplying a collision test that checks
 * world blocks, the bottom of the level and other loose perspective objects. solveForPlayer reads
 * the scale and distance limits from config and passes hasPlacementObstruction to
 * PerspectiveMath.solvePlacement as the predicate. findLandingSurfaceY runs a similar pair of
 * queries on a thin column under a box to find the surface it would rest on.
 */
package com.valnetix.mod.core;

import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Solves placements against world blocks and other perspective objects.
 */
public final class PerspectivePlacementHelper {
    private PerspectivePlacementHelper() {
    }

    public static PerspectiveMath.PlacementResult solveForPlayer(
            Level level,
            Player holder,
            @Nullable PerspectiveObjectEntity heldEntity,
            Vec3 eyePos,
            Vec3 lookDir,
            double angularRatio,
            PerspectiveShape shape,
            int yawSteps) {
        // Limits come from common config on every call, so config changes apply to the next solve.
        double minScale = ValnetixConfig.COMMON.minScale.get();
        double maxScale = ValnetixConfig.COMMON.maxScale.get();
        double maxHoldDist = ValnetixConfig.COMMON.maxHoldDistance.get();
        // A 0.22-wide cube around the eye; any candidate box overlapping it counts as blocked, so
        // the object never covers the camera.
        AABB cameraLensClearance = new AABB(
                eyePos.f_82479_ - 0.11D, eyePos.f_82480_ - 0.11D, eyePos.f_82481_ - 0.11D,
                eyePos.f_82479_ + 0.11D, eyePos.f_82480_ + 0.11D, eyePos.f_82481_ + 0.11D);

        return PerspectiveMath.solvePlacement(
                eyePos,
                lookDir,
                angularRatio,
                shape,
                yawSteps,
                minScale,
                maxScale,
                maxHoldDist,
                candidateBox -> hasPlacementObstruction(level, cameraLensClearance, heldEntity, candidateBox));
    }

    public static boolean hasPlacementObstruction(
            Level level,
            AABB cameraLensClearance,
            @Nullable PerspectiveObjectEntity heldEntity,
            AABB candidateBox) {
        if (candidateBox.m_82381_(cameraLensClearance)) {
            return true;
        }

        // Shrinks the box by at most 0.001, or 5% of its smallest side if smaller, so a face
        // exactly touching a block or neighbor is not reported as a collision.
        double pad = Math.min(0.001D, Math.min(candidateBox.m_82362_(), Math.min(candidateBox.m_82376_(), candidateBox.m_82385_())) * 0.05D);
        AABB shrunk = pad > 0.0D ? candidateBox.m_82406_(pad) : candidateBox;
        // Any collision shape returned for the shrunk box, with the held entity passed through,
        // blocks placement.
        if (level.m_186434_(heldEntity, shrunk).iterator().hasNext()) {
            return true;
        }
        // A box whose bottom is below the level's minimum height is rejected.
        if (shrunk.f_82289_ < level.m_141937_()) {
            return true;
        }

        // The widened query gathers nearby objects, skipping the held one, removed ones and any
        // held by someone, then the exact scaled shape of each is tested against the box.
        List<PerspectiveObjectEntity> others = PerspectiveWorldIndex.queryIntersecting(level, shrunk.m_82400_(0.05D), other ->
                other != heldEntity && !other.m_213877_() && !other.isHeld());
        if (!others.isEmpty()) {
            VoxelShape candidateShape = Shapes.m_83064_(shrunk);
            for (PerspectiveObjectEntity other : others) {
                if (Shapes.m_83157_(other.getScaledCollisionShape(), candidateShape, BooleanOp.f_82689_)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the highest collision top at or just below the box bottom within maxDrop,
     * or NaN if there is none. The sampled column is slightly inset from the box sides.
     */
    public static double findLandingSurfaceY(
            Level level,
            @Nullable PerspectiveObjectEntity heldEntity,
            AABB box,
            double maxDrop) {
        // Starts at negative infinity so any qualifying top replaces it; it is mapped to NaN at
        // the end.
        double highestY = Double.NEGATIVE_INFINITY;
        // The column runs from maxDrop below the bottom to 0.020 above it, inset 0.005 on each
        // side so side walls the box only touches are not picked up.
        AABB column = new AABB(
                box.f_82288_ + 0.005D,
                box.f_82289_ - maxDrop,
                box.f_82290_ + 0.005D,
                box.f_82291_ - 0.005D,
                box.f_82289_ + 0.020D,
                box.f_82293_ - 0.005D);
        // A box 0.01 wide or narrower would invert the inset column, so the full footprint is used
        // instead.
        if (column.m_82362_() <= 0.0D || column.m_82385_() <= 0.0D) {
            column = new AABB(
                    box.f_82288_,
                    box.f_82289_ - maxDrop,
                    box.f_82290_,
                    box.f_82291_,
                    box.f_82289_ + 0.020D,
                    box.f_82293_);
        }

        for (VoxelShape shape : level.m_186434_(heldEntity, column)) {
            if (shape.m_83281_()) continue;
            double top = shape.m_83297_(Direction.Axis.Y);
            // Tops more than 0.020 above the box bottom are ignored, so shapes beside or above the
            // bottom do not count as landing surfaces.
            if (top <= box.f_82289_ + 0.020D && top > highestY) {
                highestY = top;
            }
        }

        List<PerspectiveObjectEntity> others = PerspectiveWorldIndex.queryIntersecting(level, column.m_82400_(0.05D), other ->
                other != heldEntity && !other.m_213877_() && !other.isHeld());
        if (!others.isEmpty()) {
            VoxelShape colShape = Shapes.m_83064_(column);
            for (PerspectiveObjectEntity other : others) {
                VoxelShape s = other.getScaledCollisionShape();
                if (Shapes.m_83157_(s, colShape, BooleanOp.f_82689_)) {
                    // Uses the other object's whole shape top, under the same 0.020 tolerance as
                    // block tops.
                    double top = s.m_83297_(Direction.Axis.Y);
                    if (top <= box.f_82289_ + 0.020D && top > highestY) {
                        highestY = top;
                    }
                }
            }
        }

        return highestY == Double.NEGATIVE_INFINITY ? Double.NaN : highestY;
    }
}
