/*
 * Runs the server side of grabbing, holding, rotating, rescaling, pinning and dropping perspective
 * objects for each player. Client actions arrive through handleAction, rotateHeld,
 * adjustHeldRatio, updateHeldLookVector and handleTogglePin. A successful grab stores a
 * HoldSession in ACTIVE_HOLDS. Every player tick then re-solves the held object's pose from the
 * eye, the latest look direction and the locked angular ratio. Release solves the pose once more,
 * falls back to the last valid pose if that solve fails, and may pin the object or snap it back
 * into a block. Logout, death, dimension change, spectating and the holder dying all force a
 * release through the same path.
 */
package com.valnetix.mod.core;

import com.valnetix.mod.block.PerspectivePropBlock;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.entity.PerspectiveObjectEntity;
import com.valnetix.mod.network.C2SGrabOrDropPacket;
import com.valnetix.mod.network.ModNetwork;
import com.valnetix.mod.network.S2CHeldStatePacket;
import com.valnetix.mod.network.S2CPerceptionEffectPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-side manager for perspective object grab / drop mechanics.
 * <p>
 * Tracks active volumetric holdings, dispatches entity synchronizations, and enforces placement mechanics.
 */
@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PerspectiveGrabManager {

    /**
     * Per-player state of a held object.
     */
    private static final class HoldSession {
        /**
         * The numeric id gives the first lookup in resolveHeldEntity; entityUuid below is the
         * fallback when that id no longer resolves.
         */
        final int entityId;
        final UUID entityUuid;
        /**
         * Locked when the grab happens from the object's scale and its distance from the eye. Only
         * adjustHeldRatio changes it afterwards. Every placement solve receives it, so the object
         * keeps its apparent size while the distance changes.
         */
        double angularRatio;
        /**
         * Written by updateHeldLookVector. Ticks and releases prefer it over the server's own look
         * angle, and fall back to that angle only while it is null.
         */
        Vec3 latestLookDir;
        /**
         * This pose starts as the entity's pose at grab time. It is refreshed only on ticks whose
         * solve was valid, and it is what a release reverts to when the final solve is invalid.
         */
        Vec3 lastValidPos;
        float lastValidScale;

        HoldSession(PerspectiveObjectEntity entity, double angularRatio, Vec3 lookDir) {
            this.entityId = entity.getId();
            this.entityUuid = entity.getUUID();
            this.angularRatio = angularRatio;
            this.latestLookDir = lookDir;
            this.lastValidPos = entity.position();
            this.lastValidScale = entity.getObjectScale();
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one session, and holding a session is what
     * isHolding and every action test for. Release removes the entry before doing anything else.
     */
    private static final Map<UUID, HoldSession> ACTIVE_HOLDS = new ConcurrentHashMap<>();
    /**
     * Stamped on every release that actually found a session and read only by GRAB. Entries are
     * dropped only when the player logs out.
     */
    private static final Map<UUID, Long> LAST_DROP_MS = new ConcurrentHashMap<>();

    // Anti-spam cooldown after drop before player can grab again (milliseconds)
    private static final long POST_DROP_GRACE_MS = 140L;

    private PerspectiveGrabManager() {}

    public static boolean isHolding(ServerPlayer player) {
        return ACTIVE_HOLDS.containsKey(player.getUUID());
    }

    // -----------------------------------------------------------------------
    // Network/Input Actions
    // -----------------------------------------------------------------------

    public static void handleAction(@NotNull ServerPlayer player, 
                                    C2SGrabOrDropPacket.Action action, 
                                    boolean sneakSnap, 
                                    @Nullable Vec3 clientEye, 
                                    @Nullable Vec3 clientLook) {
        // Both vectors are checked once up front, so every branch below works from the same eye
        // and look.
        Vec3 safeEye = resolveValidatedEye(player, clientEye);
        Vec3 safeLook = resolveValidatedLook(player, clientLook);
        switch (action) {
            case DROP -> {
                // A drop with no active session is a no-op.
                if (ACTIVE_HOLDS.containsKey(player.getUUID())) {
                    releaseHeld(player, sneakSnap, false, safeEye, safeLook);
                }
            }
            case DROP_PINNED -> {
                if (ACTIVE_HOLDS.containsKey(player.getUUID())) {
                    // When gravity freeze is disabled in config this becomes an ordinary drop, and
                    // sneak-snap is always off here.
                    boolean canPin = ValnetixConfig.COMMON.allowGravityFreeze.get();
                    releaseHeld(player, false, canPin, safeEye, safeLook);
                }
            }
            case GRAB -> {
                // A second grab while already holding is ignored rather than swapping objects.
                if (ACTIVE_HOLDS.containsKey(player.getUUID())) {
                    return;
                }
                long now = System.currentTimeMillis();
                long lastDrop = LAST_DROP_MS.getOrDefault(player.getUUID(), 0L);
                // For a drop at 1000 ms, a grab at 1100 gives 100 < 140 and is refused, while a
                // grab at 1140 gives 140 and goes through. A player who never dropped has a stored
                // 0, so the difference is huge.
                if (now - lastDrop < POST_DROP_GRACE_MS) {
                    return; // grace window
                }
                tryGrab(player, safeEye, safeLook);
            }
        }
    }

    public static void updateHeldLookVector(@NotNull ServerPlayer player, @NotNull Vec3 unitLook) {
        HoldSession session = ACTIVE_HOLDS.get(player.getUUID());
        if (session != null) {
            // The vector is stored as given; it is not normalized here.
            session.latestLookDir = unitLook;
        }
    }

    public static void rotateHeld(@NotNull ServerPlayer player, int deltaSteps) {
        HoldSession session = ACTIVE_HOLDS.get(player.getUUID());
        if (session == null) return;

        PerspectiveObjectEntity entity = resolveHeldEntity(player, session);
        if (entity == null) {
            // The session points at an entity that no longer exists, so it is dropped quietly and
            // no held-state packet is sent.
            ACTIVE_HOLDS.remove(player.getUUID());
            return;
        }

        // deltaSteps is added as is; no wrapping happens at this level.
        entity.setYawSteps(entity.getYawSteps() + deltaSteps);
        
        Vec3 center = entity.getGeometricCenter();
        sendEffectNear((ServerLevel) player.level(), center, 
                S2CPerceptionEffectPacket.rotate(center.x, center.y, center.z, entity.getObjectScale()));
    }

    public static void adjustHeldRatio(@NotNull ServerPlayer player, double scrollNotches) {
        // The config gate is checked before any lookup, so scrolling does nothing at all when the
        // feature is off.
        if (!ValnetixConfig.COMMON.allowScrollScaleAdjust.get()) return;

        HoldSession session = ACTIVE_HOLDS.get(player.getUUID());
        if (session == null) return;

        PerspectiveObjectEntity entity = resolveHeldEntity(player, session);
        if (entity == null) {
            ACTIVE_HOLDS.remove(player.getUUID());
            return;
        }

        // The object's shape is passed along, so the same notch count can move the ratio
        // differently per shape.
        double updated = PerspectiveMath.adjustAngularRatio(session.angularRatio, scrollNotches, entity.getPerspectiveShape());
        // Only a change larger than 1e-6 updates the entity and sends a packet. When the adjusted
        // value comes back unchanged, nothing is written and nothing is sent.
        if (Math.abs(updated - session.angularRatio) > 1.0E-6) {
            session.angularRatio = updated;
            entity.setLockedAngularRatio(updated);
            // Only the holder is told the new ratio; other players see the scale change through
            // the entity itself.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CHeldStatePacket(true, entity.getId(), updated));
        }
    }

    public static void handleTogglePin(@NotNull ServerPlayer player, @Nullable Vec3 clientEye, @Nullable Vec3 clientLook) {
        if (!ValnetixConfig.COMMON.allowGravityFreeze.get()) return;
        Vec3 safeEye = resolveValidatedEye(player, clientEye);
        Vec3 safeLook = resolveValidatedLook(player, clientLook);

        // While holding, the toggle key acts as a pinned drop of the held object instead of
        // toggling some other target.
        if (ACTIVE_HOLDS.containsKey(player.getUUID())) {
            releaseHeld(player, false, true, safeEye, safeLook);
            return;
        }

        PerspectiveRaycast.Target target = PerspectiveRaycast.pickTarget(player.level(), player, safeEye, safeLook);
        if (target.type() == PerspectiveRaycast.TargetType.ENTITY && target.entity() != null) {
            PerspectiveObjectEntity entity = target.entity();
            // An object someone else is holding, or one already removed, cannot have its pin
            // toggled.
            if (entity.isHeld() || entity.isRemoved()) return;

            boolean nowPinned = !entity.isPinned();
            entity.setPinned(nowPinned);
            // wakeUp is called only on unpinning; pinning leaves the entity's wake state as it
            // was.
            if (!nowPinned) {
                entity.wakeUp();
            }

            Vec3 center = entity.getGeometricCenter();
            AABB box = entity.getBoundingBox();
            // The effect's half-widths come from the bounding box's X and Z sizes, so a box 2 wide
            // in X sends 1.0.
            sendEffectNear((ServerLevel) player.level(), center, S2CPerceptionEffectPacket.pin(
                    center.x, center.y, center.z,
                    entity.getObjectScale(),
                    nowPinned,
                    (float) (box.getXsize() * 0.5),
                    (float) (box.getZsize() * 0.5)
            ));
        }
    }

    // -----------------------------------------------------------------------
    // Mechanics
    // -----------------------------------------------------------------------

    private static void tryGrab(@NotNull ServerPlayer player, @NotNull Vec3 eyePos, @NotNull Vec3 lookDir) {
        ServerLevel level = (ServerLevel) player.level();
        PerspectiveRaycast.Target target = PerspectiveRaycast.pickTarget(level, player, eyePos, lookDir);

        // When pickTarget finds nothing, a plain outline clip up to the world block grab reach,
        // ignoring fluids, checks for a block in the way. If there is one, only this player
        // receives a blocked effect at the hit point.
        if (!target.isHit()) {
            BlockHitResult rawHit = level.clip(new ClipContext(
                    eyePos,
                    eyePos.add(lookDir.scale(PerspectiveRaycast.getWorldBlockGrabReach())),
                    ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE,
                    player
            ));
            if (rawHit.getType() == HitResult.Type.BLOCK) {
                Vec3 p = rawHit.getLocation();
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        S2CPerceptionEffectPacket.blocked(p.x, p.y, p.z));
            }
            return;
        }

        PerspectiveObjectEntity grabbed;
        boolean cloned = false;

        if (target.type() == PerspectiveRaycast.TargetType.ENTITY && target.entity() != null) {
            PerspectiveObjectEntity existing = target.entity();
            // Objects that are already held or removed are never grabbed or cloned.
            if (existing.isHeld() || existing.isRemoved()) return;

            // A cloneable object under the level cap spawns a copy with the same pose, scale and
            // yaw, and the copy is held while the original stays put. At the cap, the original
            // itself is grabbed instead.
            if (existing.isCloneable() && canSpawnMoreObjects(level)) {
                grabbed = PerspectiveObjectEntity.createFromBlock(level, existing.getBlockState(), existing.getPerspectiveShape(),
                        existing.getX(), existing.getY(), existing.getZ(), existing.getObjectScale(), existing.getYawSteps(),
                        true, false);
                level.addFreshEntity(grabbed);
                cloned = true;
            } else {
                grabbed = existing;
                // The grabbed object is about to move away, so anything resting on top of it is
                // woken.
                wakeObjectsRestingOn(level, existing);
            }
        } else if (target.type() == PerspectiveRaycast.TargetType.BLOCK && target.blockPos() != null && target.blockState() != null) {
            // The cap is checked before the world is touched. At the cap, the player gets a
            // blocked effect and the block stays.
            if (!canSpawnMoreObjects(level)) {
                Vec3 p = target.hitLocation();
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        S2CPerceptionEffectPacket.blocked(p.x, p.y, p.z));
                return;
            }

            BlockPos pos = target.blockPos();
            BlockState state = target.blockState();
            PerspectiveShape shape = PerspectiveShape.BLOCK;
            int yawSteps = 0;
            boolean cloneable = false;

            if (state.getBlock() instanceof PerspectivePropBlock propBlock) {
                shape = propBlock.getPerspectiveShape();
                // The prop's FACING becomes yawSteps, and the state is then reset to SOUTH. That
                // way the orientation is carried only by yawSteps and is not applied twice.
                yawSteps = PerspectivePropBlock.facingToYawSteps(state.getValue(PerspectivePropBlock.FACING));
                cloneable = propBlock.isCloneable();
                state = state.setValue(PerspectivePropBlock.FACING, Direction.SOUTH);
            }

            // The entity starts at the bottom centre of the block cell at scale 1. For example, a
            // block at (10, 64, -3) gives an entity at (10.5, 64, -2.5).
            grabbed = PerspectiveObjectEntity.createFromBlock(level, state, shape, 
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 
                    1.0f, yawSteps, cloneable, !cloneable);

            // A cloneable prop block stays in the world, so grabbing it only counts as a clone.
            if (cloneable) {
                cloned = true;
            } else {
                // Flag 3 notifies neighbours and sends the change to clients.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                // The woken region is the cell stretched one block up and inflated by 0.25. For
                // (10, 64, -3) it runs from (9.75, 63.75, -3.25) to (11.25, 66.25, -1.75).
                wakeObjectsRestingIn(level, new AABB(pos).expandTowards(0.0, 1.0, 0.0).inflate(0.25));
            }

            level.addFreshEntity(grabbed);
        } else {
            return;
        }

        Vec3 center = grabbed.getGeometricCenter();
        // The distance is measured from the eye to the geometric centre, not to the entity's feet
        // position.
        double initialDist = eyePos.distanceTo(center);
        double angularRatio = PerspectiveMath.computeAngularRatio(grabbed.getObjectScale(), initialDist, grabbed.getPerspectiveShape());

        // A non-null holder marks the entity as held. That is what makes isHeld exclude it from
        // re-grabs, pin toggles and the wake queries.
        grabbed.setHolderUUID(player.getUUID());
        grabbed.setLockedAngularRatio(angularRatio);
        grabbed.setPlacementValid(true);
        grabbed.setDeltaMovement(Vec3.ZERO);

        // The session snapshots the entity's current position and scale as its first last-valid
        // pose.
        HoldSession session = new HoldSession(grabbed, angularRatio, lookDir);
        ACTIVE_HOLDS.put(player.getUUID(), session);

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new S2CHeldStatePacket(true, grabbed.getId(), angularRatio));

        AABB box = grabbed.getBoundingBox();
        // Cloned grabs show the clone effect and plain grabs show the grab effect; both carry the
        // box half-widths.
        S2CPerceptionEffectPacket fx = cloned ? 
                S2CPerceptionEffectPacket.cloneEffect(center.x, center.y, center.z, grabbed.getObjectScale(), 
                        (float) (box.getXsize() * 0.5), (float) (box.getZsize() * 0.5)) :
                S2CPerceptionEffectPacket.grab(center.x, center.y, center.z, grabbed.getObjectScale(), 
                        (float) (box.getXsize() * 0.5), (float) (box.getZsize() * 0.5));

        sendEffectNear(level, center, fx);
    }

    public static void releaseHeld(@NotNull ServerPlayer player, boolean sneakSnap) {
        // Event paths have no client vectors, so this overload uses the server's eye position and
        // normalized look.
        releaseHeld(player, sneakSnap, false, player.getEyePosition(), player.getLookAngle().normalize());
    }

    private static void releaseHeld(@NotNull ServerPlayer player, boolean sneakSnap, boolean pinned,
                                    @NotNull Vec3 eyePos, @NotNull Vec3 lookDir) {
        // Removing first means that, of several release calls for the same player, only one gets
        // the session and goes on.
        HoldSession session = ACTIVE_HOLDS.remove(player.getUUID());
        if (session == null) return;
        // The drop time is stamped even when the entity turns out to be missing below.
        LAST_DROP_MS.put(player.getUUID(), System.currentTimeMillis());

        // The client is told the hold ended before the entity is resolved, so its state is cleared
        // even if the entity is gone.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new S2CHeldStatePacket(false, -1, 0.0));

        PerspectiveObjectEntity entity = resolveHeldEntity(player, session);
        if (entity == null || entity.isRemoved()) return;

        ServerLevel level = (ServerLevel) player.level();
        // The look used is the argument, then the last client look, then the server look angle.
        Vec3 finalLook = lookDir != null ? lookDir : (session.latestLookDir != null ? session.latestLookDir : player.getLookAngle().normalize());
        
        // The final pose comes from the eye and look of the release itself, not from the last
        // tick's result.
        PerspectiveMath.PlacementResult solved = PerspectivePlacementHelper.solveForPlayer(
                level,
                player,
                entity,
                eyePos,
                finalLook,
                session.angularRatio,
                entity.getPerspectiveShape(),
                entity.getYawSteps()
        );

        // A valid solve applies the new scale and pose. An invalid one restores the last pose a
        // tick validated, so the object is never left in an invalid spot.
        if (solved.valid()) {
            entity.setObjectScale((float) solved.scale());
            entity.setPos(solved.center().x, solved.bottomY(), solved.center().z);
            entity.updateDynamicBounds();
        } else {
            entity.setObjectScale(session.lastValidScale);
            entity.setPos(session.lastValidPos.x, session.lastValidPos.y, session.lastValidPos.z);
            entity.updateDynamicBounds();
        }

        // Once released, the entity is marked valid with zero velocity and not on the ground,
        // whatever its last tick flagged.
        entity.setHolderUUID(null);
        entity.setPlacementValid(true);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.setOnGround(false);

        AABB placedBox = entity.getBoundingBox();
        // If the placed box overlaps the player, the object's height decides what happens. For
        // example, a 0.5-tall box lifts the player to 0.02 above its top. A 1.0-tall box instead
        // pushes the player 0.55 opposite the horizontal look and 0.12 up, with hurtMarked set so
        // the push reaches the client. Looking straight down leaves no horizontal component, so no
        // push happens.
        if (placedBox.intersects(player.getBoundingBox())) {
            double objectHeight = placedBox.getYsize();
            if (objectHeight <= 0.75) {
                player.teleportTo(player.getX(), placedBox.maxY + 0.02, player.getZ());
            } else {
                Vec3 back = new Vec3(-finalLook.x, 0.0, -finalLook.z);
                if (back.lengthSqr() > 1.0E-4) {
                    back = back.normalize().scale(0.55);
                    player.push(back.x, 0.12, back.z);
                    player.hurtMarked = true;
                }
            }
        }

        Vec3 center = entity.getGeometricCenter();
        AABB box = entity.getBoundingBox();

        // A pinned drop sets the pin and shows the pin effect. It returns before wakeUp and before
        // any snap.
        if (pinned) {
            entity.setPinned(true);
            sendEffectNear(level, center, S2CPerceptionEffectPacket.pin(
                    center.x, center.y, center.z,
                    entity.getObjectScale(),
                    true,
                    (float) (box.getXsize() * 0.5),
                    (float) (box.getZsize() * 0.5)
            ));
            return;
        }

        entity.wakeUp();

        // The snap cell holds the centre's X and Z and the entity's Y plus 0.5. For example, Y
        // 64.0 gives 64.5 and so cell row 64.
        if (sneakSnap && entity.canSnapBackToBlock()) {
            BlockPos snapPos = BlockPos.containing(center.x, entity.getY() + 0.5, center.z);
            // The snap needs the cell to be inside the world, replaceable, and clear of the
            // player's box. Failing any of these falls through to an ordinary release.
            if (level.isInWorldBounds(snapPos) && level.getBlockState(snapPos).canBeReplaced()) {
                AABB voxelBox = new AABB(snapPos);
                boolean safe = !voxelBox.intersects(player.getBoundingBox());
                
                if (safe) {
                    BlockState snapState = entity.getStateForWorldSnap();
                    level.setBlock(snapPos, snapState, 3);
                    SoundType st = snapState.getSoundType();
                    // The volume is the average of the block's volume and 1, so 0.5 becomes 0.75;
                    // the pitch is lowered by 15%.
                    level.playSound(null, snapPos, st.getPlaceSound(), SoundSource.BLOCKS, 
                            (st.getVolume() + 1.0F) * 0.5F, st.getPitch() * 0.85F);
                    
                    // The effect is centred on the cell with scale 1 and half-widths 0.5, matching
                    // a single placed block.
                    sendEffectNear(level, Vec3.atCenterOf(snapPos), S2CPerceptionEffectPacket.release(
                            snapPos.getX() + 0.5, snapPos.getY() + 0.5, snapPos.getZ() + 0.5, 1.0f, 0.5f, 0.5f));
                    
                    // The block replaces the object, so the entity is discarded.
                    entity.discard();
                    return;
                }
            }
        }

        sendEffectNear(level, center, S2CPerceptionEffectPacket.release(
                center.x, center.y, center.z,
                entity.getObjectScale(),
                (float) (box.getXsize() * 0.5),
                (float) (box.getZsize() * 0.5)
        ));
    }

    // -----------------------------------------------------------------------
    // Server Ticks & Events
    // -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // This runs once per tick, only on the END phase, and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        HoldSession session = ACTIVE_HOLDS.get(player.getUUID());
        // Players without a session cost only this map lookup each tick.
        if (session == null) return;

        // A spectating or dead holder releases using server vectors, with no snap.
        if (player.isSpectator() || !player.isAlive()) {
            releaseHeld(player, false);
            return;
        }

        PerspectiveObjectEntity entity = resolveHeldEntity(player, session);
        // If the entity is gone or in another level, the session is dropped without any placement.
        // The client is still told the hold ended.
        if (entity == null || entity.isRemoved() || entity.level() != player.level()) {
            ACTIVE_HOLDS.remove(player.getUUID());
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CHeldStatePacket(false, -1, 0.0));
            return;
        }

        Vec3 eyePos = player.getEyePosition();
        Vec3 lookDir = session.latestLookDir != null ? session.latestLookDir : player.getLookAngle().normalize();

        PerspectiveMath.PlacementResult solved = PerspectivePlacementHelper.solveForPlayer(
                player.level(),
                player,
                entity,
                eyePos,
                lookDir,
                session.angularRatio,
                entity.getPerspectiveShape(),
                entity.getYawSteps()
        );

        // The solved pose is written even when it is invalid, so the object visibly follows the
        // view while flagged invalid. Only valid poses are saved as the release fallback.
        entity.setPlacementValid(solved.valid());
        entity.setObjectScale((float) solved.scale());
        entity.setPos(solved.center().x, solved.bottomY(), solved.center().z);
        entity.updateDynamicBounds();
        // Velocity is zeroed every tick, so a held object never carries momentum from its own
        // physics.
        entity.setDeltaMovement(Vec3.ZERO);

        if (solved.valid()) {
            session.lastValidPos = entity.position();
            session.lastValidScale = entity.getObjectScale();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout releases first, which stamps a drop time, and then removes that stamp so nothing
        // is left for the departed player.
        if (event.getEntity() instanceof ServerPlayer player) {
            releaseHeld(player, false);
            LAST_DROP_MS.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDim(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Forge fires this before the player leaves its level, so the release finds and places
            // the object in the level it is in.
            releaseHeld(player, false);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            releaseHeld(player, false);
        }
    }

    // -----------------------------------------------------------------------
    // Spatial Utilities
    // -----------------------------------------------------------------------

    @Nullable
    private static PerspectiveObjectEntity resolveHeldEntity(@NotNull ServerPlayer player, @NotNull HoldSession session) {
        // The lookup tries the numeric id first and the UUID second, both in the player's current
        // level. A match of any other entity type counts as not found.
        Entity e = player.level().getEntity(session.entityId);
        if (e instanceof PerspectiveObjectEntity persp) return persp;

        Entity byUuid = ((ServerLevel) player.level()).getEntity(session.entityUuid);
        if (byUuid instanceof PerspectiveObjectEntity persp) return persp;

        return null;
    }

    private static boolean canSpawnMoreObjects(@NotNull ServerLevel level) {
        // The comparison is strict, so with a maximum of 50 a count of 49 still allows one more
        // object and 50 does not.
        return PerspectiveWorldIndex.count(level) < ValnetixConfig.COMMON.maxPerspectiveObjectsPerLevel.get();
    }

    private static void wakeObjectsRestingOn(@NotNull ServerLevel level, @NotNull PerspectiveObjectEntity target) {
        // The search region is the object's box stretched 1.2 up and inflated by 0.25. It leaves
        // out the object itself and any held objects.
        AABB above = target.getBoundingBox().expandTowards(0.0, 1.2, 0.0).inflate(0.25);
        for (PerspectiveObjectEntity other : PerspectiveWorldIndex.queryIntersecting(level, above, 
                o -> o != target && !o.isHeld())) {
            other.wakeUp();
        }
    }

    private static void wakeObjectsRestingIn(@NotNull ServerLevel level, @NotNull AABB area) {
        for (PerspectiveObjectEntity other : PerspectiveWorldIndex.queryIntersecting(level, area, 
                o -> !o.isHeld())) {
            other.wakeUp();
        }
    }

    private static void sendEffectNear(@NotNull ServerLevel level, @NotNull Vec3 pos, @NotNull S2CPerceptionEffectPacket packet) {
        // Effects go to every player within 72 blocks of the point in this level's dimension, not
        // just to the acting player.
        ModNetwork.CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        pos.x, pos.y, pos.z, 72.0, level.dimension())),
                packet
        );
    }

    // Validates client-reported eye/look vectors against server state (eye at most 2.2 blocks from the server eye).
    private static Vec3 resolveValidatedEye(@NotNull ServerPlayer player, @Nullable Vec3 clientEye) {
        Vec3 serverEye = player.getEyePosition();
        if (clientEye == null || !Double.isFinite(clientEye.x) || !Double.isFinite(clientEye.y) || !Double.isFinite(clientEye.z)) {
            return serverEye;
        }
        // 4.84 is the squared limit. An eye 2.0 away gives 4.0 and is accepted, while one 2.3 away
        // gives 5.29 and is replaced by the server eye.
        return clientEye.distanceToSqr(serverEye) <= 4.84 ? clientEye : serverEye;
    }

    private static Vec3 resolveValidatedLook(@NotNull ServerPlayer player, @Nullable Vec3 clientLook) {
        // A missing, non-finite or near-zero client look, below a length of 0.01, falls back to
        // the server look. Any other length is accepted and normalized, so only the direction
        // counts.
        if (clientLook == null || !Double.isFinite(clientLook.x) || !Double.isFinite(clientLook.y)
                || !Double.isFinite(clientLook.z) || clientLook.lengthSqr() < 1.0E-4) {
            return player.getLookAngle().normalize();
        }
        return clientLook.normalize();
    }
}
