/*
 * Represents a block turned into a free-standing, rescalable object. Its block state, shape,
 * scale, quarter-turn yaw, holder, pin and alarm state live in synced entity data. Every geometry
 * setter ends in updateDynamicBounds, which rebuilds the box from PerspectiveShape and may raise
 * the level's maximum entity radius. The client repeats this rebuild when those synced keys
 * change. Each server tick either freezes the object (held or pinned), discards it far below the
 * world, or runs a gravity, drag and bounce step that puts it to sleep once it stops sliding.
 * Landings and shattering play scale-pitched sounds, wake neighbours through
 * PerspectiveWorldIndex, and landings also send impact packets to nearby clients.
 */
package com.valnetix.mod.entity;

import com.valnetix.mod.block.PerspectivePropBlock;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveMath;
import com.valnetix.mod.core.PerspectiveShape;
import com.valnetix.mod.core.PerspectiveWorldIndex;
import com.valnetix.mod.item.SomnasculptFocusItem;
import com.valnetix.mod.network.ModNetwork;
import com.valnetix.mod.network.S2CPerceptionEffectPacket;
import com.valnetix.mod.registry.ModBlocks;
import com.valnetix.mod.registry.ModEntities;
import com.valnetix.mod.registry.ModSounds;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Physical object entity with dynamic, scale-aware hitbox and simple
 * server-side physics simulation.
 *
 * <h3>Bounds model</h3>
 * <p>{@link #m_6972_(Pose)} returns a baseline size derived from the shape's
 * scaled extents. Dynamic logical bounds come from {@link #m_142242_()},
 * computed live from world position + shape + scale + yaw.
 *
 * <h3>Collision model</h3>
 * <p>{@link #m_7337_(Entity)} returns {@code true} for other entities that are
 * not held, as long as this object itself is not held.
 */
public class PerspectiveObjectEntity extends Entity {

    // ========================================================================
    // SynchedEntityData accessors
    // ========================================================================

    private static final EntityDataAccessor<Optional<BlockState>> DATA_BLOCK_STATE =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_268618_);

    /**
     * Stores the ordinal of a PerspectiveShape. getPerspectiveShape maps it back through
     * PerspectiveShape.byId, while the collision cache compares this raw integer.
     */
    private static final EntityDataAccessor<Integer> DATA_SHAPE_ID =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Raw synced scale. setObjectScale clamps writes to the configured range, and getObjectScale
     * floors every read at 0.02.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Quarter turns, normalised to 0..3 on both write and read. The client turns each step into 90
     * degrees.
     */
    private static final EntityDataAccessor<Integer> DATA_YAW_STEPS =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Empty when nobody holds the object. Its presence alone drives isHeld, which switches off
     * physics, damage and entity collision throughout the class.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_HOLDER_UUID =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Only stored, synced and saved in this class.
     */
    private static final EntityDataAccessor<Boolean> DATA_CLONEABLE =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Defaults to true. This class never writes it except through setPlacementValid.
     */
    private static final EntityDataAccessor<Boolean> DATA_PLACEMENT_VALID =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Countdown set to 32 by triggerAlarmRing and decremented once per server tick until zero.
     * Because it is synced, clients receive each new value.
     */
    private static final EntityDataAccessor<Integer> DATA_ALARM_TICKS =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Pinned objects skip physics entirely. setPinned keeps the sleeping flag in step with the
     * pin, and taking hold of the object clears the pin.
     */
    private static final EntityDataAccessor<Boolean> DATA_PINNED =
            SynchedEntityData.m_135353_(PerspectiveObjectEntity.class, EntityDataSerializers.f_135035_);

    // ========================================================================
    // Server-side state
    // ========================================================================

    private boolean sleeping = false;
    /**
     * Decides whether shatterAndDrop spawns the block's item. It is not synced, but it is saved as
     * DropsItem.
     */
    private boolean dropsItem = true;
    /**
     * Not written to NBT, so a reloaded entity starts again at 0.25.
     */
    private double lockedAngularRatio = 0.25;
    /**
     * Counts consecutive player hits for m_6469_. It resets after a gap of more than 40 game
     * ticks, and the second hit shatters the object.
     */
    private int breakHits = 0;
    private long lastHitTick = 0;
    /**
     * Previous tick's water state, so the splash plays only on the tick of entry, not while the
     * object stays submerged.
     */
    private boolean wasInWater = false;

    /**
     * World-space collision shape built by getScaledCollisionShape. Every geometry change nulls it
     * through invalidateShapeCache.
     */
    @Nullable
    private VoxelShape cachedShape;
    /**
     * NaN never compares equal, so a fresh cache key can never match, even for a real position.
     */
    private double cachedX = Double.NaN;
    private double cachedY = Double.NaN;
    private double cachedZ = Double.NaN;
    private float cachedScale = Float.NaN;
    /**
     * -1 can never equal a stored yaw step (0..3) or a shape ordinal, so it works as an unmatched
     * starting key.
     */
    private int cachedYawSteps = -1;
    private int cachedShapeId = -1;
    /**
     * Compared by reference, so any different BlockState instance forces a rebuild.
     */
    @Nullable
    private BlockState cachedState;

    /**
     * Client interpolation steps still remaining toward lerpX/Y/Z. m_6453_ sets it and
     * tickClientVisuals consumes one step per tick.
     */
    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;

    // ========================================================================
    // Client-side visuals
    // ========================================================================

    public float clientVisualYawDeg = 0.0f;
    /**
     * Previous-tick copies, refreshed at the start of each tickClientVisuals before the smoothed
     * values move.
     */
    public float clientPrevVisualYawDeg = 0.0f;
    public float clientVisualScale = 1.0f;
    public float clientPrevVisualScale = 1.0f;
    /**
     * Set to 1 when a holder appears on the client, then reduced by 0.16 per client tick, reaching
     * 0 after seven ticks.
     */
    public float clientGrabSpring = 0.0f;
    /**
     * Makes the first client tick snap the visuals to their targets instead of easing in from
     * scale 1 and yaw 0.
     */
    private boolean clientVisualsInitialized = false;

    // ========================================================================
    // Constructor & factory
    // ========================================================================

    public PerspectiveObjectEntity(EntityType<? extends PerspectiveObjectEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
        this.f_19811_ = true;
    }

    /**
     * Positions the entity at (cx, bottomY, cz), the same coordinates later passed to getOuterAABB
     * and buildWorldVoxelShape.
     */
    public static PerspectiveObjectEntity createFromBlock(
            Level level,
            BlockState state,
            PerspectiveShape shape,
            double cx,
            double bottomY,
            double cz,
            float scale,
            int yawSteps,
            boolean cloneable,
            boolean dropsItem) {
        PerspectiveObjectEntity entity = new PerspectiveObjectEntity(ModEntities.PERSPECTIVE_OBJECT.get(), level);
        entity.setBlockState(state);
        entity.setPerspectiveShape(shape);
        // Must follow setPerspectiveShape, because the scale clamp reads the current shape's
        // effective maximum. Done first, it would clamp against the default BLOCK shape.
        entity.setObjectScale(scale);
        entity.setYawSteps(yawSteps);
        entity.setCloneable(cloneable);
        entity.setDropsItem(dropsItem);
        // Position is set after the setters, so a final updateDynamicBounds is needed to place the
        // box at the real position.
        entity.m_6034_(cx, bottomY, cz);
        entity.updateDynamicBounds();
        return entity;
    }

    // ========================================================================
    // SynchedEntityData
    // ========================================================================

    @Override
    protected void m_8097_() {
        // Defaults describe an unrotated unit-scale object of the mod's perspective cube block:
        // unheld, unpinned and marked valid for placement.
        this.f_19804_.m_135372_(DATA_BLOCK_STATE, Optional.of(ModBlocks.PERSPECTIVE_CUBE.get().m_49966_()));
        this.f_19804_.m_135372_(DATA_SHAPE_ID, PerspectiveShape.BLOCK.ordinal());
        this.f_19804_.m_135372_(DATA_SCALE, 1.0f);
        this.f_19804_.m_135372_(DATA_YAW_STEPS, 0);
        this.f_19804_.m_135372_(DATA_HOLDER_UUID, Optional.empty());
        this.f_19804_.m_135372_(DATA_CLONEABLE, false);
        this.f_19804_.m_135372_(DATA_PLACEMENT_VALID, true);
        this.f_19804_.m_135372_(DATA_ALARM_TICKS, 0);
        this.f_19804_.m_135372_(DATA_PINNED, false);
    }

    // ========================================================================
    // Data accessors
    // ========================================================================

    public BlockState getBlockState() {
        // Falls back to the state of Blocks.f_50069_ if the optional is empty.
        return this.f_19804_.m_135370_(DATA_BLOCK_STATE).orElse(Blocks.f_50069_.m_49966_());
    }

    public void setBlockState(BlockState state) {
        // A null state is stored as that same fallback. Unlike the other geometry setters, this
        // one only clears the shape cache rather than recomputing bounds.
        this.f_19804_.m_135381_(DATA_BLOCK_STATE, Optional.of(state != null ? state : Blocks.f_50069_.m_49966_()));
        invalidateShapeCache();
    }

    public PerspectiveShape getPerspectiveShape() {
        return PerspectiveShape.byId(this.f_19804_.m_135370_(DATA_SHAPE_ID));
    }

    public void setPerspectiveShape(PerspectiveShape shape) {
        // Stored as an ordinal, so saved ShapeId values depend on the enum's declaration order.
        this.f_19804_.m_135381_(DATA_SHAPE_ID, shape.ordinal());
        updateDynamicBounds();
    }

    public float getObjectScale() {
        // This 0.02 floor applies on read, independently of the configured minimum.
        return Math.max(0.02f, this.f_19804_.m_135370_(DATA_SCALE));
    }

    public void setObjectScale(float scale) {
        float minS = ValnetixConfig.COMMON.minScale.get().floatValue();
        // The maximum depends on the shape at call time. Changing the shape later does not
        // re-clamp a scale already stored.
        float maxS = (float) getPerspectiveShape().getEffectiveMaxScale(ValnetixConfig.COMMON.maxScale.get());
        // Example: with minS 0.1 and maxS 8, a request of 12 stores 8 and a request of 0.05 stores
        // 0.1. If a shape's maximum is below minS, Math.max keeps the range valid and every
        // request becomes minS.
        float clamped = Mth.m_14036_(scale, minS, Math.max(minS, maxS));
        this.f_19804_.m_135381_(DATA_SCALE, clamped);
        updateDynamicBounds();
    }

    public int getYawSteps() {
        // floorMod keeps negative counts in range: -1 reads as 3 and 5 reads as 1.
        return Math.floorMod(this.f_19804_.m_135370_(DATA_YAW_STEPS), 4);
    }

    public void setYawSteps(int steps) {
        this.f_19804_.m_135381_(DATA_YAW_STEPS, Math.floorMod(steps, 4));
        updateDynamicBounds();
    }

    @Nullable
    public UUID getHolderUUID() {
        return this.f_19804_.m_135370_(DATA_HOLDER_UUID).orElse(null);
    }

    public void setHolderUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(DATA_HOLDER_UUID, Optional.ofNullable(uuid));
        // Grabbing clears sleep and the pin, sets f_19794_ and applies Vec3.f_82478_ through
        // m_20256_. The setPinned(false) call guarantees a pin cannot survive a grab.
        if (uuid != null) {
            this.sleeping = false;
            this.f_19794_ = true;
            setPinned(false);
            m_20256_(Vec3.f_82478_);
        } else {
            // Releasing never re-pins, so physics resumes on the next server tick.
            this.f_19794_ = false;
            this.sleeping = false;
        }
    }

    public boolean isHeld() {
        return this.f_19804_.m_135370_(DATA_HOLDER_UUID).isPresent();
    }

    public boolean isHeldBy(Player player) {
        UUID holder = getHolderUUID();
        // Matches the holder against the player's m_20148_. Returns false whenever nobody holds
        // the object.
        return holder != null && holder.equals(player.m_20148_());
    }

    public boolean isCloneable() {
        return this.f_19804_.m_135370_(DATA_CLONEABLE);
    }

    public void setCloneable(boolean cloneable) {
        this.f_19804_.m_135381_(DATA_CLONEABLE, cloneable);
    }

    public boolean isPlacementValid() {
        return this.f_19804_.m_135370_(DATA_PLACEMENT_VALID);
    }

    public void setPlacementValid(boolean valid) {
        this.f_19804_.m_135381_(DATA_PLACEMENT_VALID, valid);
    }

    public boolean isPinned() {
        return this.f_19804_.m_135370_(DATA_PINNED);
    }

    public void setPinned(boolean pinned) {
        this.f_19804_.m_135381_(DATA_PINNED, pinned);
        // Pinning forces sleep and unpinning clears it. wakeUp checks the pin first, so a pinned
        // object stays asleep.
        if (pinned) {
            m_20256_(Vec3.f_82478_);
            this.sleeping = true;
        } else {
            this.sleeping = false;
        }
    }

    public int getAlarmTicks() {
        return this.f_19804_.m_135370_(DATA_ALARM_TICKS);
    }

    public void triggerAlarmRing() {
        // Calling this while the alarm is already ringing restarts the full 32 ticks rather than
        // adding to them.
        this.f_19804_.m_135381_(DATA_ALARM_TICKS, 32);
        // The counter is set on both sides, but the sound is played only from the server branch.
        if (!m_9236_().f_46443_) {
            float pitch = PerspectiveMath.computeAudioPitchForScale(getObjectScale());
            // Volume grows with the square root of scale, clamped to 0.45..2.0. Scale 1 gives 0.9,
            // scale 4 gives 1.05, and scale 100 would give 2.25, clamped to 2.0.
            float vol = Mth.m_14036_(0.75f + 0.15f * (float) Math.sqrt(getObjectScale()), 0.45f, 2.0f);
            m_9236_().m_6263_(null, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                    ModSounds.ALARM_RING.get(), SoundSource.BLOCKS, vol, pitch);
        }
    }

    public double getLockedAngularRatio() {
        return lockedAngularRatio;
    }

    public void setLockedAngularRatio(double ratio) {
        this.lockedAngularRatio = ratio;
    }

    public boolean shouldDropItem() {
        return dropsItem;
    }

    public void setDropsItem(boolean dropsItem) {
        this.dropsItem = dropsItem;
    }

    public void wakeUp() {
        // Used by landings and shattering to nudge neighbours without overriding their pins.
        if (!isPinned()) {
            this.sleeping = false;
        }
    }

    // ========================================================================
    // Dynamic bounds + collision shape
    // ========================================================================

    @Override
    protected AABB m_142242_() {
        PerspectiveShape shape = getPerspectiveShape();
        double scale = getObjectScale();
        return shape.getOuterAABB(m_20185_(), m_20186_(), m_20189_(), scale, getYawSteps());
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        PerspectiveShape shape = getPerspectiveShape();
        double[] ext = shape.getScaledExtents(getObjectScale(), getYawSteps());
        // Width takes the larger horizontal extent, so the square baseline covers the whole
        // footprint. Height is the vertical extent.
        return EntityDimensions.m_20395_((float) Math.max(ext[0], ext[2]), (float) ext[1]);
    }

    public void updateDynamicBounds() {
        // Order matters: clear the cache, run the m_6210_ refresh, then replace its box with the
        // live one from m_142242_, so the shape-derived bounds win.
        invalidateShapeCache();
        this.m_6210_();
        AABB box = m_142242_();
        m_20011_(box);

        double maxHalfHoriz = Math.max(box.m_82362_(), box.m_82385_()) * 0.5;
        double maxVertical = box.m_82376_();
        // Radius is the larger of half the widest horizontal side and half the height, plus a 2.5
        // margin, capped at 36. Example: a box 10 wide, 4 deep and 6 tall gives max(5, 3) + 2.5 =
        // 7.5. A box 80 wide would give 42.5, which is capped to 36.
        double requiredRadius = Math.min(36.0, Math.max(maxHalfHoriz, maxVertical * 0.5) + 2.5);
        // The level's maximum is only raised here, never lowered, and nothing is done while no
        // level is attached.
        if (m_9236_() != null && requiredRadius > m_9236_().getMaxEntityRadius()) {
            m_9236_().increaseMaxEntityRadius(requiredRadius);
        }
    }

    private void invalidateShapeCache() {
        cachedShape = null;
    }

    /**
     * Rebuilds only when position, scale, yaw, shape id or block state differ from the cached key.
     * Position is compared exactly, so any movement at all forces a rebuild.
     */
    public VoxelShape getScaledCollisionShape() {
        double x = m_20185_();
        double y = m_20186_();
        double z = m_20189_();
        float scale = getObjectScale();
        int yaw = getYawSteps();
        int shapeId = this.f_19804_.m_135370_(DATA_SHAPE_ID);
        BlockState state = getBlockState();

        if (cachedShape != null
                && cachedX == x && cachedY == y && cachedZ == z
                && cachedScale == scale
                && cachedYawSteps == yaw
                && cachedShapeId == shapeId
                && cachedState == state) {
            return cachedShape;
        }

        PerspectiveShape shape = PerspectiveShape.byId(shapeId);
        cachedShape = shape.buildWorldVoxelShape(state, x, y, z, scale, yaw);
        cachedX = x;
        cachedY = y;
        cachedZ = z;
        cachedScale = scale;
        cachedYawSteps = yaw;
        cachedShapeId = shapeId;
        cachedState = state;
        return cachedShape;
    }

    public Vec3 getGeometricCenter() {
        // Centre of the current box, not the entity position, which createFromBlock places at the
        // object's base.
        return m_20191_().m_82399_();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // Any geometry key rebuilds bounds, and a holder change copies the held state into
        // f_19794_.
        super.m_7350_(key);
        if (DATA_SCALE.equals(key)
                || DATA_SHAPE_ID.equals(key)
                || DATA_YAW_STEPS.equals(key)
                || DATA_BLOCK_STATE.equals(key)) {
            updateDynamicBounds();
        } else if (DATA_HOLDER_UUID.equals(key)) {
            this.f_19794_ = isHeld();
            // The grab spring starts only on the client, and only when a holder appears, not on
            // release.
            if (isHeld() && m_9236_().f_46443_) {
                clientGrabSpring = 1.0f;
            }
        }
    }

    // ========================================================================
    // Entity flags / collision participation
    // ========================================================================

    @Override
    public boolean m_5829_() {
        // Returns false once the object is removed or while it is held; m_6087_ below follows the
        // same rule.
        return !m_213877_() && !isHeld();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_() && !isHeld();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return !isHeld();
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    /**
     * Collides with other entities only while neither this object nor the
     * other object is held.
     */
    @Override
    public boolean m_7337_(Entity other) {
        if (isHeld()) {
            return false;
        }
        if (other == this) {
            return false;
        }
        // Don't collide with other held objects.
        if (other instanceof PerspectiveObjectEntity otherPersp && otherPersp.isHeld()) {
            return false;
        }
        return true;
    }

    @Override
    public AABB m_6921_() {
        return m_20191_().m_82400_(3.0);
    }

    // ========================================================================
    // Visibility / tracking
    // ========================================================================

    @Override
    public boolean m_6783_(double distanceSq) {
        // View distance grows with scale, capped at 420 blocks.
        double maxView = Math.max(128.0, 96.0 + getObjectScale() * 14.0);
        // Scale 1 gives 110, raised to the 128 floor. Scale 10 gives 236. Scale 24 gives 432,
        // which is capped at 420.
        maxView = Math.min(maxView, 420.0);
        // Squares the limit so it can be compared with the squared distance directly.
        return distanceSq < maxView * maxView;
    }

    // ========================================================================
    // Lifecycle / tick
    // ========================================================================

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Registers the object so PerspectiveWorldIndex.queryIntersecting can find it when
        // neighbours land or shatter.
        PerspectiveWorldIndex.track(this);
        updateDynamicBounds();
    }

    @Override
    public void onRemovedFromWorld() {
        PerspectiveWorldIndex.untrack(this);
        super.onRemovedFromWorld();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs every tick on both sides, before any early return, so held and pinned objects are
        // re-tracked too.
        PerspectiveWorldIndex.track(this);

        int alarm = getAlarmTicks();
        // The countdown runs on the server before any early return, so held and pinned objects
        // still finish ringing.
        if (alarm > 0 && !m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_ALARM_TICKS, alarm - 1);
        }

        // Client ticks only animate; everything below this point is server-only.
        if (m_9236_().f_46443_) {
            tickClientVisuals();
            return;
        }

        if (isHeld()) {
            // Held objects skip all physics, and f_19789_ is reset to 0 on every tick of the hold.
            this.f_19812_ = true;
            this.f_19789_ = 0f;
            return;
        }

        if (isPinned()) {
            // Vec3.f_82478_ is reapplied every tick, not only when pinning, so nothing applied
            // between ticks survives into the next one.
            m_20256_(Vec3.f_82478_);
            this.f_19789_ = 0f;
            return;
        }

        // Objects more than 64 below m_141937_ are discarded instead of being simulated forever.
        if (m_20186_() < m_9236_().m_141937_() - 64) {
            m_146870_();
            return;
        }

        tickServerPhysics();
    }

    private void tickClientVisuals() {
        float targetScale = getObjectScale();
        float targetYaw = getYawSteps() * 90f;

        if (!clientVisualsInitialized) {
            clientVisualsInitialized = true;
            clientVisualScale = targetScale;
            clientPrevVisualScale = targetScale;
            clientVisualYawDeg = targetYaw;
            clientPrevVisualYawDeg = targetYaw;
        }

        clientPrevVisualScale = clientVisualScale;
        clientPrevVisualYawDeg = clientVisualYawDeg;

        // Scale closes 45% of the remaining gap per tick and snaps within 0.001. Going from 1
        // toward 2, it reads 1.45, then 1.6975, then 1.8336.
        clientVisualScale = Mth.m_14179_(0.45f, clientVisualScale, targetScale);
        if (Math.abs(clientVisualScale - targetScale) < 0.001f) {
            clientVisualScale = targetScale;
        }

        // Yaw closes 42% of the difference from m_14177_ per tick. From 0 toward 90 it reads 37.8,
        // then 59.7. The snap test uses the difference measured before this tick's step.
        float deltaYaw = Mth.m_14177_(targetYaw - clientVisualYawDeg);
        clientVisualYawDeg += deltaYaw * 0.42f;
        if (Math.abs(deltaYaw) < 0.3f) {
            clientVisualYawDeg = targetYaw;
        }

        if (clientGrabSpring > 0f) {
            clientGrabSpring = Math.max(0f, clientGrabSpring - 0.16f);
        }

        // Each step covers the remaining distance divided by the steps left. With 3 steps it moves
        // a third, then half of the rest, then the remainder, ending exactly on the target.
        if (lerpSteps > 0) {
            double nx = m_20185_() + (lerpX - m_20185_()) / lerpSteps;
            double ny = m_20186_() + (lerpY - m_20186_()) / lerpSteps;
            double nz = m_20189_() + (lerpZ - m_20189_()) / lerpSteps;
            lerpSteps--;
            m_6034_(nx, ny, nz);
        }
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        // The requested count is ignored for held objects, which always use 2 steps; otherwise it
        // is capped at 3.
        this.lerpSteps = isHeld() ? 2 : Math.min(lerpSteps, 3);
    }

    private void tickServerPhysics() {
        double scale = getObjectScale();

        // A sleeping object gets no gravity. Only when f_19797_ is a multiple of 4 is the level
        // checked with the bounds offset by (0, -0.04, 0), and a true result wakes the object.
        if (sleeping) {
            if (f_19797_ % 4 == 0) {
                AABB supportProbe = m_20191_().m_82386_(0.0, -0.04, 0.0);
                if (m_9236_().m_45756_(this, supportProbe)) {
                    sleeping = false;
                }
            }
            return;
        }

        Vec3 vel = m_20184_();
        double prevVy = vel.f_82480_;

        boolean inWater = m_20069_();
        // A splash needs fresh entry into water and a vertical speed above 0.15, taken before this
        // tick's gravity. Its volume is 85% of the impact volume.
        if (inWater && !wasInWater && Math.abs(prevVy) > 0.15) {
            float splashVol = PerspectiveMath.computeImpactVolume(scale, Math.abs(prevVy)) * 0.85f;
            float splashPitch = PerspectiveMath.computeAudioPitchForScale(scale);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11917_, SoundSource.BLOCKS, splashVol, splashPitch);
        }
        wasInWater = inWater;

        // Gravity depends on scale, drops to 35% in water, and is applied before drag.
        double gravity = PerspectiveMath.computeGravityForScale(scale);
        if (inWater) {
            gravity *= 0.35;
        }

        vel = vel.m_82520_(0.0, -gravity, 0.0);

        double drag = inWater ? 0.84 : 0.98;
        // Per tick, horizontal speed keeps 98% and vertical keeps 98.5% in air; in water they keep
        // 84% and 86%.
        vel = vel.m_82542_(drag, inWater ? 0.86 : 0.985, drag);

        // Only downward speed is capped, after drag: 1.95 in air, 0.45 in water.
        double maxFall = inWater ? 0.45 : 1.95;
        if (vel.f_82480_ < -maxFall) {
            vel = new Vec3(vel.f_82479_, -maxFall, vel.f_82481_);
        }

        // Only clear falling (below -0.02) pushes creatures aside, using the motion about to be
        // applied.
        if (vel.f_82480_ < -0.02) {
            displaceEntitiesInFallPath(vel);
        }

        // Read before the move, so a landing shows up as a change from not grounded to grounded.
        boolean wasOnGround = m_20096_();
        m_20256_(vel);
        m_6478_(MoverType.SELF, vel);
        // Friction and bounce read the stored vector again after the move rather than reusing vel.
        Vec3 afterMove = m_20184_();

        if (m_20096_()) {
            // A landing counts only when the object arrives from the air falling faster than 0.13
            // before this tick. Gentler settling gets no sound, packet or bounce.
            if (!wasOnGround && prevVy < -0.13) {
                double impactSpeed = Math.abs(prevVy);
                onLandImpact(scale, impactSpeed);
                double bounce = PerspectiveMath.computeBounceForScale(scale);
                if (bounce > 0 && impactSpeed > 0.2) {
                    // Keeps 70% of horizontal speed and launches up at impactSpeed times the
                    // bounce factor; falling at 0.8 with a factor of 0.3 gives 0.24. The return
                    // skips friction and sleep for this tick.
                    m_20334_(afterMove.f_82479_ * 0.7, impactSpeed * bounce, afterMove.f_82481_ * 0.7);
                    m_6853_(false);
                    return;
                }
            }

            // On the ground, each tick keeps 65% of horizontal speed and zeroes vertical speed.
            // Components under 0.004 drop to zero, so 0.1 reaches zero on the eighth tick.
            double fx = afterMove.f_82479_ * 0.65;
            double fz = afterMove.f_82481_ * 0.65;
            if (Math.abs(fx) < 0.004) fx = 0.0;
            if (Math.abs(fz) < 0.004) fz = 0.0;
            m_20334_(fx, 0.0, fz);

            // Sleep starts only when both horizontal components are zero. The support probe is
            // what ends it.
            if (fx == 0.0 && fz == 0.0) {
                this.sleeping = true;
            }
        } else if (this.f_19862_) {
            m_20334_(afterMove.f_82479_ * 0.3, afterMove.f_82480_, afterMove.f_82481_ * 0.3);
        }
    }

    private void displaceEntitiesInFallPath(Vec3 motion) {
        // The bounds grown by m_82383_ with this tick's motion form the search box. Creatures with
        // f_19794_ set or m_5833_ true are excluded.
        AABB futureBox = m_20191_().m_82383_(motion);
        List<Entity> overlapping = m_9236_().m_6249_(this, futureBox,
                e -> e instanceof LivingEntity && !e.m_5833_() && !e.f_19794_);
        if (overlapping.isEmpty()) {
            return;
        }

        Vec3 boxCenter = futureBox.m_82399_();
        for (Entity entity : overlapping) {
            // A creature whose base is within 0.55 of the box top is lifted to 0.01 above it.
            // Every other creature is pushed sideways.
            if (entity.m_20186_() >= futureBox.f_82292_ - 0.55) {
                entity.m_6034_(entity.m_20185_(), futureBox.f_82292_ + 0.01, entity.m_20189_());
                entity.m_6853_(true);
                continue;
            }
            double dx = entity.m_20185_() - boxCenter.f_82479_;
            double dz = entity.m_20189_() - boxCenter.f_82481_;
            double len = Math.hypot(dx, dz);
            // A creature exactly under the centre has no direction, so it is pushed along +X.
            if (len < 0.0001) {
                dx = 1.0;
                dz = 0.0;
                len = 1.0;
            }
            // The sideways push has length 0.25 plus 0.05 upward; an offset of (3, 4) gives (0.15,
            // 0.05, 0.2).
            entity.m_5997_(dx / len * 0.25, 0.05, dz / len * 0.25);
            entity.f_19864_ = true;
        }
    }

    private void onLandImpact(double scale, double impactSpeed) {
        Level level = m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            // Unheld neighbours within 0.5 of the box are woken so they re-check their support.
            AABB notifyBox = m_20191_().m_82400_(0.5);
            for (PerspectiveObjectEntity other : PerspectiveWorldIndex.queryIntersecting(
                    serverLevel, notifyBox, o -> o != this && !o.isHeld())) {
                other.wakeUp();
            }

            AABB box = m_20191_();
            int blockStateId = Block.m_49956_(getBlockState());
            // Carries the base point, scale, impact speed, the numeric block-state id and half of
            // the box's width and depth.
            S2CPerceptionEffectPacket packet = S2CPerceptionEffectPacket.impact(
                    m_20185_(), box.f_82289_, m_20189_(),
                    (float) scale, (float) impactSpeed,
                    blockStateId,
                    (float) (box.m_82362_() * 0.5),
                    (float) (box.m_82385_() * 0.5));
            ModNetwork.CHANNEL.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                            m_20185_(), box.f_82289_, m_20189_(), Math.max(56.0, 36.0 + scale * 8.0), serverLevel.m_46472_())),
                    packet);

            // Only landings faster than 0.35 ring an alarm-clock shape.
            if (getPerspectiveShape() == PerspectiveShape.ALARM_CLOCK && impactSpeed > 0.35) {
                triggerAlarmRing();
            }
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only main-hand use on an unheld object is handled; anything else passes.
        if (hand != InteractionHand.MAIN_HAND || isHeld()) {
            return InteractionResult.PASS;
        }
        // Using an alarm clock while m_6144_ is true rings it; the ring itself is started only
        // from the server branch.
        if (getPerspectiveShape() == PerspectiveShape.ALARM_CLOCK && player.m_6144_()) {
            if (!m_9236_().f_46443_) {
                triggerAlarmRing();
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Level level = m_9236_();
        // Ignored on the client, while held, and once removed.
        if (level.f_46443_ || isHeld() || m_213877_()) {
            return false;
        }

        if (source.m_7639_() instanceof Player player) {
            // Hits from a player holding SomnasculptFocusItem never break the object.
            if (player.m_21205_().m_41720_() instanceof SomnasculptFocusItem) {
                return false;
            }
            // If m_7500_ or m_6144_ is true for the player, the object shatters at once.
            if (player.m_7500_() || player.m_6144_()) {
                shatterAndDrop(player);
                return true;
            }
            long now = level.m_46467_();
            // Two hits within 40 game ticks break the object. Hits at 100 and 130 shatter it; hits
            // at 100 and 150 reset the count, and the second hit counts as 1.
            if (now - lastHitTick > 40) {
                breakHits = 0;
            }
            lastHitTick = now;
            breakHits++;
            SoundType soundType = getBlockState().m_60827_();
            level.m_6263_(null, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                    soundType.m_56778_(), SoundSource.BLOCKS, 0.7f,
                    PerspectiveMath.computeAudioPitchForScale(getObjectScale()));
            if (breakHits >= 2) {
                shatterAndDrop(player);
            }
            return true;
        }
        // Damage without a player source is refused.
        return false;
    }

    private void shatterAndDrop(Player player) {
        Level level = m_9236_();
        BlockState state = getBlockState();

        SoundType soundType = state.m_60827_();
        float pitch = PerspectiveMath.computeAudioPitchForScale(getObjectScale());
        level.m_6263_(null, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                soundType.m_56775_(), SoundSource.BLOCKS, 0.9f, pitch);

        // Nothing drops when m_7500_ is true for the breaker, when dropsItem is false, or when the
        // block has no item form.
        if (!player.m_7500_() && dropsItem) {
            ItemStack drop = new ItemStack(state.m_60734_().m_5456_());
            if (!drop.m_41619_()) {
                // The item spawns at the box centre rather than the base.
                Vec3 center = getGeometricCenter();
                ItemEntity itemEntity = new ItemEntity(
                        level,
                        center.f_82479_,
                        center.f_82480_,
                        center.f_82481_,
                        drop);
                itemEntity.m_32060_();
                level.m_7967_(itemEntity);
            }
        }

        if (level instanceof ServerLevel serverLevel) {
            // Unheld objects in the bounds widened by m_82363_(0, 1, 0) and m_82400_(0.25) are
            // woken so anything resting above can fall again.
            AABB above = m_20191_().m_82363_(0, 1, 0).m_82400_(0.25);
            for (PerspectiveObjectEntity other : PerspectiveWorldIndex.queryIntersecting(
                    serverLevel, above, o -> o != this && !o.isHeld())) {
                other.wakeUp();
            }
        }
        // Removal comes last, so the sound, drop and wake query still read this entity's position
        // and bounds.
        m_146870_();
    }

    public boolean canSnapBackToBlock() {
        // Requires the config switch and a scale within 15% of 1.
        if (!ValnetixConfig.COMMON.allowSneakSnapToBlock.get()) {
            return false;
        }
        float scale = getObjectScale();
        return scale >= 0.85f && scale <= 1.15f;
    }

    public BlockState getStateForWorldSnap() {
        BlockState state = getBlockState();
        // Step 3 is 270 degrees clockwise, written as COUNTERCLOCKWISE_90.
        Rotation rot = switch (getYawSteps()) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
        // For PerspectivePropBlock the facing property is set directly from the yaw steps instead
        // of rotating the state.
        if (state.m_60734_() instanceof PerspectivePropBlock) {
            return state.m_61124_(PerspectivePropBlock.f_54117_, PerspectivePropBlock.yawStepsToFacing(getYawSteps()));
        }
        return state.m_60717_(rot);
    }

    // ========================================================================
    // Persistence
    // ========================================================================

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is applied only if present, so a missing key keeps the current value. Shape
        // must load before scale, because the scale clamp uses the current shape.
        if (tag.m_128425_("BlockState", 10)) {
            BlockState loaded = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), tag.m_128469_("BlockState"));
            setBlockState(loaded);
        }
        if (tag.m_128441_("ShapeId")) {
            setPerspectiveShape(PerspectiveShape.byId(tag.m_128451_("ShapeId")));
        }
        if (tag.m_128441_("ObjectScale")) {
            // Re-clamped against the current config, so a saved scale outside a tightened range
            // changes on load.
            setObjectScale(tag.m_128457_("ObjectScale"));
        }
        if (tag.m_128441_("YawSteps")) {
            setYawSteps(tag.m_128451_("YawSteps"));
        }
        if (tag.m_128441_("Cloneable")) {
            setCloneable(tag.m_128471_("Cloneable"));
        }
        if (tag.m_128441_("DropsItem")) {
            this.dropsItem = tag.m_128471_("DropsItem");
        }
        if (tag.m_128441_("Pinned")) {
            // setPinned also sets the sleep flag, so a pinned object loads asleep.
            setPinned(tag.m_128471_("Pinned"));
        }
        // The holder is never saved, so a loaded object always starts unheld.
        setHolderUUID(null);
        updateDynamicBounds();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BlockState", NbtUtils.m_129202_(getBlockState()));
        tag.m_128405_("ShapeId", getPerspectiveShape().ordinal());
        // Saves the floored value from getObjectScale, not the raw synced value.
        tag.m_128350_("ObjectScale", getObjectScale());
        tag.m_128405_("YawSteps", getYawSteps());
        tag.m_128379_("Cloneable", isCloneable());
        tag.m_128379_("DropsItem", dropsItem);
        tag.m_128379_("Pinned", isPinned());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's NetworkHooks to build the spawn packet.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
