/*
 * Chooses what a player is aiming at: a loose perspective object, a grabbable world block, or
 * nothing. pickTarget first traces a block ray over the full grab reach, then searches for objects
 * only as far as that block hit, so a wall hides objects behind it. An object hit always wins over
 * a block; a block must also be within the separate world-block reach and pass
 * isGrabbableWorldBlock. The result is carried in the Target record, with MISS for no target.
 */
package com.valnetix.mod.core;

import com.valnetix.mod.block.PerspectivePropBlock;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Targeting logic for perspective objects and grabbable world blocks.
 */
public final class PerspectiveRaycast {
    public enum TargetType {
        NONE,
        ENTITY,
        BLOCK
    }

    public record Target(TargetType type, @Nullable PerspectiveObjectEntity entity, @Nullable BlockPos blockPos, @Nullable BlockState blockState, Vec3 hitLocation, double distance) {
        /**
         * Shared no-hit value with infinite distance; isHit is false only for this type.
         */
        public static final Target MISS = new Target(TargetType.NONE, null, null, null, Vec3.f_82478_, Double.POSITIVE_INFINITY);

        public boolean isHit() {
            return type != TargetType.NONE;
        }

        /**
         * The accessors repeat the components only to mark them nullable: ENTITY targets carry the
         * entity and its block state but no position, and BLOCK targets carry a position and state
         * but no entity.
         */
        @Nullable
        public PerspectiveObjectEntity entity() {
            return entity;
        }

        @Nullable
        public BlockPos blockPos() {
            return blockPos;
        }

        @Nullable
        public BlockState blockState() {
            return blockState;
        }
    }

    private PerspectiveRaycast() {
    }

    /** Configured reach for grabbing world blocks. */
    public static double getWorldBlockGrabReach() {
        return ValnetixConfig.COMMON.worldBlockGrabReach.get();
    }

    public static Target pickTarget(Level level, Player player, Vec3 eyePos, Vec3 lookDir) {
        Vec3 dir = lookDir.m_82541_();
        double maxEntityReach = ValnetixConfig.COMMON.maxGrabReach.get();
        double worldBlockReach = getWorldBlockGrabReach();
        Vec3 entityRayEnd = eyePos.m_82549_(dir.m_82490_(maxEntityReach));

        // Block hit along the full entity reach; the block reach limit is checked afterwards.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(eyePos, entityRayEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double blockDist = Double.POSITIVE_INFINITY;
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            blockDist = eyePos.m_82554_(blockHit.m_82450_());
        }

        // Entity search only needs to go as far as the closest world obstacle.
        double searchDist = Math.min(maxEntityReach, blockDist + 0.08D);
        Vec3 searchEnd = eyePos.m_82549_(dir.m_82490_(searchDist));
        // Widened by 1.25 so objects whose bounds overlap the ray but whose origin lies off it are
        // still returned.
        AABB rayBounds = new AABB(eyePos, searchEnd).m_82400_(1.25D);
        List<PerspectiveObjectEntity> candidates = PerspectiveWorldIndex.queryIntersecting(level, rayBounds, e ->
                !e.m_213877_() && !e.isHeld() && e.m_6087_());

        PerspectiveObjectEntity bestEntity = null;
        Vec3 bestEntityHit = null;
        // Starts at the search limit, so only hits nearer than the block hit or reach can be
        // accepted.
        double bestEntityDist = searchDist;
        for (PerspectiveObjectEntity candidate : candidates) {
            AABB outer = candidate.m_20191_();
            float scale = candidate.getObjectScale();
            // Objects smaller than scale 0.35 get a wider hit area to make them easier to aim at:
            // scale 0.15 gives 0.05 of padding.
            double assistPad = scale < 0.35F ? (0.35D - scale) * 0.25D : 0.0D;
            AABB coarseBox = assistPad > 0.0D ? outer.m_82400_(assistPad) : outer;
            boolean startsInside = coarseBox.m_82390_(eyePos);
            Optional<Vec3> coarse = coarseBox.m_82371_(eyePos, searchEnd);
            // The coarse box rejects objects the ray misses entirely before the more expensive
            // shape test.
            if (!startsInside && coarse.isEmpty()) {
                continue;
            }

            VoxelShape shape = candidate.getScaledCollisionShape();
            // The exact scaled shape decides the hit point when the ray crosses it.
            BlockHitResult shapeHit = shape.m_83220_(eyePos, searchEnd, BlockPos.f_121853_);
            if (shapeHit != null) {
                double d = eyePos.m_82554_(shapeHit.m_82450_());
                if (d < bestEntityDist) {
                    bestEntityDist = d;
                    bestEntity = candidate;
                    bestEntityHit = shapeHit.m_82450_();
                }
                continue;
            }

            // Only padded small objects may fall back to the coarse hit when the exact shape is
            // missed.
            if (assistPad > 0.0D && coarse.isPresent()) {
                double d = eyePos.m_82554_(coarse.get());
                if (d < bestEntityDist) {
                    bestEntityDist = d;
                    bestEntity = candidate;
                    bestEntityHit = coarse.get();
                }
            }
        }

        if (bestEntity != null && bestEntityHit != null) {
            return new Target(TargetType.ENTITY, bestEntity, null, bestEntity.getBlockState(), bestEntityHit, bestEntityDist);
        }

        // The block hit was traced over the entity reach, so the shorter block reach is applied
        // here.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK && blockDist <= worldBlockReach) {
            BlockPos pos = blockHit.m_82425_();
            BlockState state = level.m_8055_(pos);
            if (isGrabbableWorldBlock(level, pos, state, player)) {
                return new Target(TargetType.BLOCK, null, pos, state, blockHit.m_82450_(), blockDist);
            }
        }

        return Target.MISS;
    }

    public static boolean isGrabbableWorldBlock(Level level, BlockPos pos, BlockState state, Player player) {
        // Air and blocks with any fluid are never grabbable.
        if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            return false;
        }
        // Prop blocks are accepted before the config switch, blacklist and hardness checks.
        if (state.m_60734_() instanceof PerspectivePropBlock) {
            return true;
        }
        if (!ValnetixConfig.COMMON.allowGrabbingWorldBlocks.get()) {
            return false;
        }
        float destroySpeed = state.m_60800_(level, pos);
        // Negative destroy speed blocks the grab unless the player passes the m_7500_ check.
        if (destroySpeed < 0.0F && !player.m_7500_()) {
            return false;
        }
        if (state.m_155947_() && !ValnetixConfig.COMMON.allowBlockEntities.get()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        // The blacklist holds full registry id strings, compared exactly.
        if (id != null && ValnetixConfig.COMMON.blockBlacklist.get().contains(id.toString())) {
            return false;
        }
        VoxelShape shape = state.m_60808_(level, pos);
        // Blocks with an empty shape here are rejected, since there is nothing to hold.
        return !shape.m_83281_();
    }
}
