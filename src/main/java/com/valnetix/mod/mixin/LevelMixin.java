/*
 * Replaces Level's m_183134_ so that entity collision queries gather two kinds of shapes: bounding
 * boxes of ordinary entities from the level's own entity search, and scaled shapes of perspective
 * objects found through PerspectiveWorldIndex. Both searches use the same selector and the same
 * slightly enlarged box. Perspective objects are kept out of the first search so none is counted
 * twice. They are then filtered again against the exact box before everything is returned as one
 * immutable list.
 */
package com.valnetix.mod.mixin;

import com.google.common.collect.ImmutableList;
import com.valnetix.mod.core.PerspectiveWorldIndex;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Provides {@link Level}'s entity collision shape collector.
 *
 * <p>Vanilla entities contribute their bounding boxes; perspective objects are
 * looked up through {@link PerspectiveWorldIndex} and contribute their
 * <em>scaled</em> collision shape, but only if that shape actually overlaps the
 * unexpanded collision box. Held and removed perspective objects are skipped.</p>
 */
@Mixin(Level.class)
public abstract class LevelMixin implements LevelAccessor {

    // ─── Entity-level collision collector ────────────────────────────────────────

    /**
     * Collects the collision shapes of vanilla entities and of
     * {@link PerspectiveObjectEntity} instances near {@code collisionBox}.
     */
    public List<VoxelShape> m_183134_(@Nullable Entity source, AABB collisionBox) {

        // A box whose m_82309_ is below 1e-7 gets an empty list before either search runs.
        if (collisionBox.m_82309_() < 1.0E-7D) return List.of();

        Level self = (Level)(Object) this;

        // Vanilla-entity collision shapes; perspective objects are excluded
        // here and handled separately below.
        AABB expanded = collisionBox.m_82400_(1.0E-7D);
        // With no source the default EntitySelector predicate applies. With a source, f_20408_ is
        // combined with the source's own m_7337_ test, so each candidate must pass both.
        Predicate<Entity> selector = source == null
                ? EntitySelector.f_185987_
                : EntitySelector.f_20408_.and(source::m_7337_);

        List<Entity> vanillaEntities = self.m_6249_(source, expanded,
                e -> !(e instanceof PerspectiveObjectEntity) && selector.test(e));
        // The e != source check keeps the querying entity from colliding with itself, since this
        // search does not receive source as an exclusion the way m_6249_ does.
        List<PerspectiveObjectEntity> perspEntities =
                PerspectiveWorldIndex.queryIntersecting(self, expanded,
                        e -> e != source && !e.isHeld() && !e.m_213877_() && selector.test(e));

        // When neither search found anything, returning here skips allocating a builder.
        if (vanillaEntities.isEmpty() && perspEntities.isEmpty()) return List.of();

        // Sized for the case where every found entity contributes exactly one shape.
        ImmutableList.Builder<VoxelShape> builder =
                ImmutableList.builderWithExpectedSize(vanillaEntities.size() + perspEntities.size());

        for (Entity entity : vanillaEntities) {
            // Ordinary entities are added without any test against the unexpanded box, unlike
            // perspective objects below.
            builder.add(Shapes.m_83064_(entity.m_20191_()));
        }

        if (!perspEntities.isEmpty()) {
            // Built once and reused for every perspective object's overlap test.
            VoxelShape boxShape = Shapes.m_83064_(collisionBox);
            for (PerspectiveObjectEntity persp : perspEntities) {
                VoxelShape shape = persp.getScaledCollisionShape();
                // The broad query used the 1e-7 expanded box; keep only shapes
                // that overlap the unexpanded box itself.
                if (Shapes.m_83157_(shape, boxShape, BooleanOp.f_82689_)) {
                    builder.add(shape);
                }
            }
        }

        return builder.build();
    }
}
