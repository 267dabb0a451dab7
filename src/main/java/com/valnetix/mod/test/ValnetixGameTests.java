/*
 * In-world regression tests for perspective object entities: each static test builds a small stone
 * layout, spawns one or more PerspectiveObjectEntity instances at a chosen scale, and either
 * places an armor stand on them or prepares collision probes. After a delay it checks positions,
 * scales or collision results and reports failure with m_177284_. Each check returns right after
 * reporting, so only the first failing condition is reported and the closing m_177412_ call runs
 * only when every check passed. The tests share no state; each works from its own helper-relative
 * origin converted to absolute coordinates with m_177449_.
 */
package com.valnetix.mod.test;

import com.valnetix.mod.core.PerspectiveShape;
import com.valnetix.mod.entity.PerspectiveObjectEntity;
import com.valnetix.mod.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * <h2>Valnetix GameTests (stacking, giant bridges, ramps, exit arches, pinned sky-bridges, extreme scales)</h2>
 *
 * <p>Regression checks that run <b>in-world</b> against real perspective object entities.</p>
 *
 * <ul>
 *   <li>Exit Arch hollow center is walkable while its pillar stays solid.</li>
 *   <li>Differently-scaled objects stack flush (1.5x cube on a 3x cube).</li>
 *   <li>Scaled ramps are open above the low end and solid at the high end.</li>
 *   <li>Pinned perspective objects stay suspended and hold an entity on top.</li>
 *   <li>Microscopic (0.06x) and colossal (24.0x) scales are kept unclamped.</li>
 * </ul>
 */
@GameTestHolder("valnetix")
@PrefixGameTestTemplate(false)
public final class ValnetixGameTests {

    /**
     * Private so the holder is never instantiated; every test is a static method.
     */
    private ValnetixGameTests() {}

    /** Large bridge plank (about 11 blocks) with a walking entity standing on top of it. */
    @GameTest(m_177046_ = "empty", m_177042_ = 60)
    public static void giantBridgeSupportsEntityOverAir(GameTestHelper helper) {
        // Entities are spawned into this level directly, so all coordinates passed to them must be
        // absolute rather than test-relative.
        ServerLevel level = helper.m_177100_();

        // Two solid side rails for the giant bridge to span.
        for (int x = 5; x <= 9; x++) {
            // The rails sit at z=2 and z=12, five blocks either side of the bridge center at z=7,
            // leaving open air between them that only the plank can span.
            helper.m_177245_(new BlockPos(x, 2, 2), Blocks.f_50069_);
            helper.m_177245_(new BlockPos(x, 2, 12), Blocks.f_50069_);
        }

        // Spawning 0.05 above the block row at y=3 places the plank just over the rails' top faces
        // at y=3.
        BlockPos centerAbs = helper.m_177449_(new BlockPos(7, 3, 7));
        PerspectiveObjectEntity bridge = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.BRIDGE_PLANK.get().m_49966_(),
                PerspectiveShape.BRIDGE_PLANK,
                centerAbs.m_123341_() + 0.5D, centerAbs.m_123342_() + 0.05D, centerAbs.m_123343_() + 0.5D,
                4.4F, 0, false, true);
        // The entity is added before the radius check so the check sees the level as it is once
        // the bridge exists.
        level.m_7967_(bridge);

        // An 11-block plank reaches 5.5 blocks from its center, so the message asks for a radius
        // of at least 6.0; the test stops here, without spawning the walker, if the level reports
        // less.
        if (level.getMaxEntityRadius() < 6.0D) {
            helper.m_177284_("Expected Level.getMaxEntityRadius >= 6.0 for 11-block bridge, got " + level.getMaxEntityRadius());
            return;
        }

        // The walker is placed half a block above the plank's top so it starts clear of the plank
        // and then settles onto it.
        double bridgeTopY = bridge.m_20191_().f_82292_;
        ArmorStand walker = new ArmorStand(EntityType.f_20529_, level);
        walker.m_6034_(centerAbs.m_123341_() + 0.5D, bridgeTopY + 0.5D, centerAbs.m_123343_() + 0.5D);
        level.m_7967_(walker);

        // Wait for physics, then fail if either the bridge or the walker has dropped.
        helper.m_177306_(25L, () -> {
            // Failing means the bridge is gone or sits more than half a block below the row it was
            // spawned in, which is taken as having dropped into the gap.
            if (!bridge.m_6084_() || bridge.m_20186_() < centerAbs.m_123342_() - 0.5D) {
                helper.m_177284_("Bridge fell through chasm! y=" + bridge.m_20186_());
                return;
            }
            // The top is read again after the delay because the bridge may have settled slightly
            // since spawning; the walker gets 0.15 of tolerance below that fresh value.
            double expectedTop = bridge.m_20191_().f_82292_;
            if (!walker.m_20096_() || walker.m_20186_() < expectedTop - 0.15D) {
                helper.m_177284_("Walker fell through giant bridge! walkerY=" + walker.m_20186_()
                        + " top=" + expectedTop);
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * A player-sized collision query through the hollow center of a scaled Exit Arch must find
     * no collision, while the pillar is still solid.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 40)
    public static void scaledExitArchHasHollowWalkableOpening(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // A 9 by 5 stone floor, x 3..11 and z 5..9, lies under the arch.
        for (int x = 3; x <= 11; x++) {
            for (int z = 5; z <= 9; z++) {
                helper.m_177245_(new BlockPos(x, 2, z), Blocks.f_50069_);
            }
        }

        BlockPos centerAbs = helper.m_177449_(new BlockPos(7, 3, 7));
        PerspectiveObjectEntity arch = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.EXIT_ARCH.get().m_49966_(),
                PerspectiveShape.EXIT_ARCH,
                centerAbs.m_123341_() + 0.5D, centerAbs.m_123342_(), centerAbs.m_123343_() + 0.5D,
                3.0F, 0, false, true);
        // The arch is spawned at the block row's own height, with no vertical offset, so the
        // probes below are measured from that row.
        level.m_7967_(arch);

        helper.m_177306_(5L, () -> {
            // The doorway in the middle of the arch must be free of collision.
            AABB doorwayProbe = new AABB(
                    centerAbs.m_123341_() + 0.2D, centerAbs.m_123342_() + 0.1D, centerAbs.m_123343_() + 0.2D,
                    centerAbs.m_123341_() + 0.8D, centerAbs.m_123342_() + 1.9D, centerAbs.m_123343_() + 0.8D);
            // The failure text calls this check noCollision, so true means the box is free; here
            // true is required for the 0.6 by 1.8 doorway box on the center column.
            if (!level.m_45756_(null, doorwayProbe)) {
                helper.m_177284_("LevelMixin did not pass level.noCollision through Exit Arch hollow center!");
                return;
            }

            // The pillar to the side of the doorway must still report a collision.
            AABB pillarProbe = new AABB(
                    centerAbs.m_123341_() - 1.6D, centerAbs.m_123342_() + 0.5D, centerAbs.m_123343_() + 0.3D,
                    centerAbs.m_123341_() - 1.2D, centerAbs.m_123342_() + 1.5D, centerAbs.m_123343_() + 0.7D);
            // The condition is the reverse of the doorway test: a free box here means the pillar
            // has no collision, so true fails.
            if (level.m_45756_(null, pillarProbe)) {
                helper.m_177284_("Exit Arch pillar must be solid!");
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * Differently-scaled objects must stack flush: a 1.5x cube dropped onto a 3.0x dice block
     * must come to rest on the bottom block's top plane.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 40)
    public static void giantCubeStacksSolidlyOnAnotherCube(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // A 9 by 9 stone floor, x 3..11 and z 3..11, carries both cubes.
        for (int x = 3; x <= 11; x++) {
            for (int z = 3; z <= 11; z++) {
                helper.m_177245_(new BlockPos(x, 2, z), Blocks.f_50069_);
            }
        }

        BlockPos baseAbs = helper.m_177449_(new BlockPos(7, 3, 7));
        PerspectiveObjectEntity bottom = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.DICE_BLOCK.get().m_49966_(),
                PerspectiveShape.BLOCK,
                baseAbs.m_123341_() + 0.5D, baseAbs.m_123342_(), baseAbs.m_123343_() + 0.5D,
                3.0F, 0, false, true);
        // The upper cube starts four blocks above the base row and has to fall onto the 3x dice
        // block; it is not placed in contact with it.
        PerspectiveObjectEntity top = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.PERSPECTIVE_CUBE_CYAN.get().m_49966_(),
                PerspectiveShape.BLOCK,
                baseAbs.m_123341_() + 0.5D, baseAbs.m_123342_() + 4.0D, baseAbs.m_123343_() + 0.5D,
                1.5F, 0, false, true);
        // Both entities are added one after the other before any ticks pass, so the bottom block
        // already exists when the upper one starts falling.
        level.m_7967_(bottom);
        level.m_7967_(top);

        helper.m_177306_(25L, () -> {
            double bottomTopY = bottom.m_20191_().f_82292_;
            // Both conditions must hold: the upper cube passes m_20096_, and its reported Y is
            // within 0.12 of the bottom box's top plane f_82292_. If the cube stopped too high or
            // sank into the block below, the difference exceeds that tolerance.
            if (!top.m_20096_() || Math.abs(top.m_20186_() - bottomTopY) > 0.12D) {
                helper.m_177284_("Upper cube did not stack cleanly on bottom 3x dice! topY=" + top.m_20186_()
                        + " bottomMaxY=" + bottomTopY);
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * A 4x ramp must be open above its low end (-z) and solid at its high end (+z).
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 40)
    public static void scaledRampSupportsSteppedClimbing(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // An 11-block-long floor, z 2..12, covers the full z range of both probes.
        for (int x = 3; x <= 11; x++) {
            for (int z = 2; z <= 12; z++) {
                helper.m_177245_(new BlockPos(x, 2, z), Blocks.f_50069_);
            }
        }

        BlockPos centerAbs = helper.m_177449_(new BlockPos(7, 3, 7));
        PerspectiveObjectEntity ramp = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.PERSPECTIVE_RAMP.get().m_49966_(),
                PerspectiveShape.RAMP,
                centerAbs.m_123341_() + 0.5D, centerAbs.m_123342_(), centerAbs.m_123343_() + 0.5D,
                4.0F, 0, false, true);
        level.m_7967_(ramp);

        helper.m_177306_(5L, () -> {
            // At the low end (z ≈ -2.0) a box hovering in the air must not collide.
            AABB aboveLowEnd = new AABB(
                    centerAbs.m_123341_() + 0.2D, centerAbs.m_123342_() + 2.2D, centerAbs.m_123343_() - 2.3D,
                    centerAbs.m_123341_() + 0.8D, centerAbs.m_123342_() + 3.5D, centerAbs.m_123343_() - 1.7D);
            if (!level.m_45756_(null, aboveLowEnd)) {
                helper.m_177284_("Air above the low end of a 4x ramp was unexpectedly solid!");
                return;
            }

            // At the high end (z ≈ +2.6..3.2, inside the ramp body) must be solid.
            AABB highEndSolid = new AABB(
                    centerAbs.m_123341_() + 0.2D, centerAbs.m_123342_() + 2.5D, centerAbs.m_123343_() + 2.6D,
                    centerAbs.m_123341_() + 0.8D, centerAbs.m_123342_() + 3.4D, centerAbs.m_123343_() + 3.2D);
            // A free result here means the high end, at z 2.6 to 3.2 from the center block's
            // corner, has no collision, so true fails the test.
            if (level.m_45756_(null, highEndSolid)) {
                helper.m_177284_("High end of the 4x ramp was not solid!");
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * A perspective object held in mid-air by the pinned lock must not move under gravity,
     * and must still hold an entity standing on top of it.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 50)
    public static void pinnedMidAirSkyBridgeHoldsWalkerWithZeroGravity(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // Note: NO solid floor is placed under the pinned bridge at y=8.
        BlockPos airAbs = helper.m_177449_(new BlockPos(7, 8, 7));
        PerspectiveObjectEntity skyBridge = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.BRIDGE_PLANK.get().m_49966_(),
                PerspectiveShape.BRIDGE_PLANK,
                airAbs.m_123341_() + 0.5D, airAbs.m_123342_(), airAbs.m_123343_() + 0.5D,
                3.0F, 0, false, true);
        // The pin is set before the entity is added, so the bridge is pinned from its first tick
        // in the level.
        skyBridge.setPinned(true); // Keep it suspended in mid-air.
        level.m_7967_(skyBridge);

        // The top is read once at spawn; the later walker check reuses it, which is valid only
        // because the first check requires the bridge to stay within 0.01 of its spawn height.
        double topY = skyBridge.m_20191_().f_82292_;
        ArmorStand walker = new ArmorStand(EntityType.f_20529_, level);
        walker.m_6034_(airAbs.m_123341_() + 0.5D, topY + 0.3D, airAbs.m_123343_() + 0.5D);
        level.m_7967_(walker);

        helper.m_177306_(25L, () -> {
            // Failure also covers losing the pinned flag, not only a change in height.
            if (!skyBridge.isPinned() || Math.abs(skyBridge.m_20186_() - airAbs.m_123342_()) > 0.01D) {
                helper.m_177284_("Pinned sky-bridge moved instead of staying suspended! y=" + skyBridge.m_20186_());
                return;
            }

            // The walker starts 0.3 above the spawn-time top and must pass m_20096_ and sit no
            // more than 0.15 below it.
            if (!walker.m_20096_() || walker.m_20186_() < topY - 0.15D) {
                helper.m_177284_("Walker fell through pinned sky-bridge! walkerY=" + walker.m_20186_() + " top=" + topY);
                return;
            }
            helper.m_177412_();
        });
    }

    /**
     * Microscopic (0.06x) and colossal (24x) scales must be kept without clamping,
     * and collision at colossal size must stay consistent with the scale.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 40)
    public static void extremeMicroscopicAndColossalScalesWorkInWorld(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // A 5 by 5 stone floor, x 5..9 and z 5..9, sits under the micro cone; the colossal cube is
        // pinned and needs no support.
        for (int x = 5; x <= 9; x++) {
            for (int z = 5; z <= 9; z++) {
                helper.m_177245_(new BlockPos(x, 2, z), Blocks.f_50069_);
            }
        }

        BlockPos floorAbs = helper.m_177449_(new BlockPos(7, 3, 7));

        // Micro cone scaled to 0.06x, dropped onto the stone floor.
        PerspectiveObjectEntity microCone = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.TRAFFIC_CONE.get().m_49966_(),
                PerspectiveShape.TRAFFIC_CONE,
                floorAbs.m_123341_() + 0.5D, floorAbs.m_123342_() + 0.5D, floorAbs.m_123343_() + 0.5D,
                0.06F, 0, false, true);
        // The cone is spawned half a block above the floor, so it has to fall onto the stone.
        level.m_7967_(microCone);

        // Colossal cube scaled to 24x, floating above the stone work area.
        PerspectiveObjectEntity colossal = PerspectiveObjectEntity.createFromBlock(
                level,
                ModBlocks.PERSPECTIVE_CUBE.get().m_49966_(),
                PerspectiveShape.BLOCK,
                floorAbs.m_123341_() + 0.5D, floorAbs.m_123342_() + 12.0D, floorAbs.m_123343_() + 0.5D,
                24.0F, 0, false, true);
        // Pinned at twelve blocks above the floor row, the 24x cube stays where the fixed
        // far-corner probe expects it.
        colossal.setPinned(true); // Suspend it so it does not fall.
        level.m_7967_(colossal);

        helper.m_177306_(20L, () -> {
            // Micro cone scale must stay at 0.06x.
            if (Math.abs(microCone.getObjectScale() - 0.06F) > 0.005F) {
                helper.m_177284_("Microscopic 0.06x cone scale was unexpectedly clamped to " + microCone.getObjectScale());
                return;
            }
            // Failure means the cone either fails m_20096_ or ends up more than 0.1 below the
            // floor row it was dropped onto.
            if (!microCone.m_20096_() || microCone.m_20186_() < floorAbs.m_123342_() - 0.1D) {
                helper.m_177284_("Microscopic 0.06x cone fell through stone floor! y=" + microCone.m_20186_());
                return;
            }

            // Colossal 24x scale must also stay unchanged.
            if (Math.abs(colossal.getObjectScale() - 24.0F) > 0.05F) {
                helper.m_177284_("Colossal 24.0x cube scale was unexpectedly clamped to " + colossal.getObjectScale());
                return;
            }

            // A probe just inside the colossal cube's far corner must report a collision.
            AABB farCorner = new AABB(
                    floorAbs.m_123341_() + 11.2D, floorAbs.m_123342_() + 14.0D, floorAbs.m_123343_() + 11.2D,
                    floorAbs.m_123341_() + 11.8D, floorAbs.m_123342_() + 15.0D, floorAbs.m_123343_() + 11.8D);
            if (level.m_45756_(null, farCorner)) {
                // The failure message includes getMaxEntityRadius so that a failure shows the
                // radius in effect for this large entity.
                helper.m_177284_("Colossal 24x cube far corner failed collision check! maxEntityRadius="
                        + level.getMaxEntityRadius());
                return;
            }
            helper.m_177412_();
        });
    }
}
