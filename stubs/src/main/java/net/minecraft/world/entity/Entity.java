/* The stand-in of Minecraft's Entity (position, box, motion, synced data and life cycle), for building and running this mod here. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    /** Collision tolerance: touching within it is not overlapping, and clipped moves shorter than it are none. */
    private static final double EPS = 1.0E-7;

    private final EntityType<?> type;
    private Level level;
    private int id;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;

    public int f_19797_;
    public boolean f_19794_;
    public float f_19789_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public boolean f_19811_;
    public boolean f_19812_;
    public boolean f_19850_;
    public boolean f_19862_;
    /** hurtMarked under its SRG name; the mod also sets the mapped field below. */
    public boolean f_19864_;
    public boolean hurtMarked;

    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    private float yRotO;
    private float xRotO;
    private boolean onGround;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.dimensions = m_6972_(Pose.STANDING);
        this.bb = m_142242_();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public EntityType<?> getType() {
        return m_6095_();
    }

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    // ---- synced data and saving ----

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /** Called by SynchedEntityData whenever a value changes; the base entity keeps nothing derived from it. */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** Host: position (as exact decimal strings, CompoundTag has no doubles here) plus the entity's own data. */
    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        tag.putString("PosX", Double.toString(position.x));
        tag.putString("PosY", Double.toString(position.y));
        tag.putString("PosZ", Double.toString(position.z));
        m_7380_(tag);
        return tag;
    }

    /** Host: reads what saveData wrote; position first, so the entity's own data sees it. */
    public void loadData(CompoundTag tag) {
        if (tag.m_128441_("PosX") && tag.m_128441_("PosY") && tag.m_128441_("PosZ")) {
            m_6034_(Double.parseDouble(tag.getString("PosX")), Double.parseDouble(tag.getString("PosY")),
                    Double.parseDouble(tag.getString("PosZ")));
            setOldPosAndRot();
        }
        m_7378_(tag);
    }

    /** Spawn packets come from the mod's own override (Forge's NetworkHooks); vanilla ones are not built here. */
    public Packet<ClientGamePacketListener> m_5654_() {
        throw new UnsupportedOperationException("no vanilla spawn packet for " + type + " in the stand-in");
    }

    // ---- identity and life cycle ----

    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    /** Host: moves the entity to another level (a player changing dimension); the levels add and remove it. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public int getId() {
        return m_19879_();
    }

    /** Set by the level when the entity is added (or by the host when mirroring an entity). */
    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** Base tick: nothing of its own. Level.tickAll keeps xo/yo/zo and the old rotation and counts tickCount before calling it. */
    public void m_8119_() {
    }

    public void m_146870_() {
        if (removed) return;
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public void discard() {
        m_146870_();
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean isRemoved() {
        return m_213877_();
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isAlive() {
        return m_6084_();
    }

    /** Forge hook: the level has taken the entity in. */
    public void onAddedToWorld() {
    }

    /** Forge hook: the level has let the entity go. */
    public void onRemovedFromWorld() {
    }

    // ---- position and box ----

    public double m_20185_() {
        return position.x;
    }

    public double m_20186_() {
        return position.y;
    }

    public double m_20189_() {
        return position.z;
    }

    public double getX() {
        return m_20185_();
    }

    public double getY() {
        return m_20186_();
    }

    public double getZ() {
        return m_20189_();
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 position() {
        return m_20182_();
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.x, position.y, position.z);
    }

    /** Moves the entity and rebuilds its box through m_142242_. */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = m_142242_();
    }

    public void setPos(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** Host: copies the current position and rotation to the previous-tick values used for interpolation. */
    public void setOldPosAndRot() {
        f_19790_ = position.x;
        f_19791_ = position.y;
        f_19792_ = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public AABB m_20191_() {
        return bb;
    }

    public AABB getBoundingBox() {
        return m_20191_();
    }

    public void m_20011_(AABB box) {
        this.bb = box;
    }

    /** The box for the current position: the m_6972_ size standing on the position. */
    protected AABB m_142242_() {
        return m_6972_(Pose.STANDING).makeBoundingBox(position);
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.getDimensions();
    }

    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
        m_20011_(m_142242_());
    }

    public float m_20206_() {
        return dimensions.height;
    }

    public AABB m_6921_() {
        return m_20191_();
    }

    // ---- rotation, eyes and look ----

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public float getEyeHeight() {
        return dimensions.height * 0.85F;
    }

    public Vec3 m_20299_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19790_, position.x),
                Mth.m_14139_(partialTick, f_19791_, position.y) + getEyeHeight(),
                Mth.m_14139_(partialTick, f_19792_, position.z));
    }

    public Vec3 m_146892_() {
        return new Vec3(position.x, position.y + getEyeHeight(), position.z);
    }

    public Vec3 getEyePosition() {
        return m_146892_();
    }

    public Vec3 m_20252_(float partialTick) {
        return viewVector(Mth.m_14179_(partialTick, xRotO, xRot), Mth.m_14179_(partialTick, yRotO, yRot));
    }

    public Vec3 m_20154_() {
        return viewVector(xRot, yRot);
    }

    public Vec3 getLookAngle() {
        return m_20154_();
    }

    /** Unit look vector for Minecraft angles in degrees: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 faces down. */
    protected static Vec3 viewVector(float xRotDeg, float yRotDeg) {
        double pitch = Math.toRadians(xRotDeg);
        double yaw = Math.toRadians(yRotDeg);
        double cp = Math.cos(pitch);
        return new Vec3(-Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    // ---- motion ----

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        m_20256_(motion);
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public void push(double x, double y, double z) {
        m_5997_(x, y, z);
    }

    /**
     * Moves by the motion clipped against the level's collision shapes, Y first, then X, then Z.
     * Sets onGround (stopped while moving down) and horizontalCollision, zeroes the blocked parts of
     * the delta movement and counts the fall distance. A noPhysics entity moves straight through.
     */
    public void m_6478_(MoverType type, Vec3 motion) {
        double dx = motion.x, dy = motion.y, dz = motion.z;
        if (!f_19794_ && level != null) {
            AABB box = m_20191_();
            List<AABB> walls = new ArrayList<>();
            for (VoxelShape shape : level.m_186434_(this, box.m_82363_(dx, dy, dz))) {
                walls.addAll(shape.m_83299_());
            }
            dy = clip(walls, box, 1, dy);
            box = box.m_82386_(0, dy, 0);
            dx = clip(walls, box, 0, dx);
            box = box.m_82386_(dx, 0, 0);
            dz = clip(walls, box, 2, dz);
            boolean vertical = dy != motion.y;
            f_19862_ = dx != motion.x || dz != motion.z;
            onGround = vertical && motion.y < 0;
            Vec3 v = deltaMovement;
            m_20256_(new Vec3(dx != motion.x ? 0 : v.x, vertical ? 0 : v.y, dz != motion.z ? 0 : v.z));
            if (onGround) {
                f_19789_ = 0;
            } else if (dy < 0) {
                f_19789_ -= (float) dy;
            }
        }
        m_6034_(position.x + dx, position.y + dy, position.z + dz);
    }

    /** The motion d along axis a (0 x, 1 y, 2 z), cut short by the first wall ahead that overlaps the box on the other two axes. */
    private static double clip(List<AABB> walls, AABB box, int a, double d) {
        if (d == 0) return 0;
        double start = d;
        for (AABB w : walls) {
            if (!overlaps(w, box, (a + 1) % 3) || !overlaps(w, box, (a + 2) % 3)) continue;
            if (d > 0 && lo(w, a) >= hi(box, a) - EPS) {
                d = Math.min(d, lo(w, a) - hi(box, a));
            } else if (d < 0 && hi(w, a) <= lo(box, a) + EPS) {
                d = Math.max(d, hi(w, a) - lo(box, a));
            }
        }
        return d != start && Math.abs(d) < EPS ? 0 : d;
    }

    private static boolean overlaps(AABB w, AABB box, int a) {
        return lo(w, a) < hi(box, a) - EPS && hi(w, a) > lo(box, a) + EPS;
    }

    private static double lo(AABB b, int a) {
        return a == 0 ? b.minX : a == 1 ? b.minY : b.minZ;
    }

    private static double hi(AABB b, int a) {
        return a == 0 ? b.maxX : a == 1 ? b.maxY : b.maxZ;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public void setOnGround(boolean onGround) {
        m_6853_(onGround);
    }

    /** True when any block cell the box reaches into holds a fluid (fluid levels are not modelled). */
    public boolean m_20069_() {
        if (level == null) return false;
        AABB box = m_20191_().m_82406_(0.001);
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (!level.m_8055_(new BlockPos(x, y, z)).m_60819_().m_76178_()) return true;
                }
            }
        }
        return false;
    }

    /** Replaces the position at once; interpolation over steps is left to entities that want it. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    // ---- rules ----

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_5825_() {
        return type.fireImmune();
    }

    public boolean m_7337_(Entity other) {
        return other.m_5829_();
    }

    /** Rendered within 64 times the box size (1 when the size is not a number). */
    public boolean m_6783_(double distanceSq) {
        double size = m_20191_().m_82309_();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSq < size * size;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** A plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean isSpectator() {
        return m_5833_();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + String.format(java.util.Locale.ROOT, "%.2f, %.2f, %.2f",
                position.x, position.y, position.z) + (removed ? ", removed" : "") + "]";
    }
}
