/* The stand-in of Minecraft's Level (blocks, entities, collisions, ray clips, sounds and time of one world), for building and running this mod here. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");

    /** Build height of every level here, from its minimum up. */
    private static final int HEIGHT = 384;
    /** Horizontal world limit, as far as blocks can be placed. */
    private static final int MAX_HORIZONTAL = 30_000_000;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();

    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final TreeMap<Integer, Entity> entities = new TreeMap<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private int nextEntityId = 1;
    private long gameTime;
    private double maxEntityRadius = 2.0;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, int minBuildHeight) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
        this.minBuildHeight = minBuildHeight;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation(path));
    }

    // ---- dimension, height, time ----

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    public int m_141937_() {
        return minBuildHeight;
    }

    /** Exclusive top. */
    public int getMaxBuildHeight() {
        return minBuildHeight + HEIGHT;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= minBuildHeight && pos.getY() < getMaxBuildHeight()
                && Math.abs(pos.getX()) < MAX_HORIZONTAL && Math.abs(pos.getZ()) < MAX_HORIZONTAL;
    }

    /** Everything within the build height counts as loaded. */
    public boolean m_46739_(BlockPos pos) {
        return pos.getY() >= minBuildHeight && pos.getY() < getMaxBuildHeight();
    }

    public long m_46467_() {
        return gameTime;
    }

    /** No light engine here: full sky light and no block light everywhere. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : 0;
    }

    /** Forge: how far collision searches must look beyond a box for large entities. */
    public double getMaxEntityRadius() {
        return maxEntityRadius;
    }

    public double increaseMaxEntityRadius(double radius) {
        if (radius > maxEntityRadius) maxEntityRadius = radius;
        return maxEntityRadius;
    }

    /** Host: one game tick: raises the game time, then ticks every entity in id order. */
    public void tickAll() {
        gameTime++;
        for (Entity entity : allEntities()) {
            if (entity.m_213877_()) continue;
            entity.setOldPosAndRot();
            entity.f_19797_++;
            entity.m_8119_();
        }
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.m_49966_();
    }

    public BlockState getBlockState(BlockPos pos) {
        return m_8055_(pos);
    }

    /** Stores the state (air clears the cell); false outside the world or when nothing changed. Flags (neighbour updates, client sync) have no effect here. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        BlockState old = m_8055_(pos);
        if (!f_46443_ && old != state) changedBlocks.add(pos);
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return old != state;
    }

    /** Host: the cells set since the last call (every stored cell when all), for the client's copy; clears the record. */
    public Set<BlockPos> takeChangedBlocks(boolean all) {
        Set<BlockPos> out = new LinkedHashSet<>(all ? blocks.keySet() : changedBlocks);
        changedBlocks.clear();
        return out;
    }

    // ---- entities ----

    /** Assigns the next id and adds the entity; false if it is removed or already in this level. */
    public boolean m_7967_(Entity entity) {
        return addEntityWithId(entity, nextEntityId);
    }

    public boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }

    /** Adds the entity under a given id (the host mirroring another level's entity); false if it is removed, already here or the id is taken. */
    public boolean addEntityWithId(Entity entity, int id) {
        if (entity.m_9236_() != this) {
            throw new IllegalArgumentException(entity + " belongs to another level");
        }
        if (entity.m_213877_() || entities.get(entity.m_19879_()) == entity || entities.containsKey(id)) return false;
        entity.setId(id);
        nextEntityId = Math.max(nextEntityId, id + 1);
        entities.put(id, entity);
        entity.onAddedToWorld();
        return true;
    }

    /** The removal path of Entity.discard: drops the entity and calls its onRemovedFromWorld, if this level held it. */
    public void removeEntity(Entity entity) {
        if (entities.get(entity.m_19879_()) == entity) {
            entities.remove(entity.m_19879_());
            entity.onRemovedFromWorld();
        }
    }

    @Nullable
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    @Nullable
    public Entity getEntity(int id) {
        return m_6815_(id);
    }

    /** A snapshot of the entities in id order, safe to keep while entities are added or removed. */
    protected List<Entity> allEntities() {
        return new ArrayList<>(entities.values());
    }

    /** Entities other than except whose box overlaps the area and that pass the predicate, in id order. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.m_20191_().m_82381_(area) && predicate.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- collisions ----

    /** Boxes of the entities the given one collides with (any collidable entity when null) around the box. The mod's LevelMixin replaces this. */
    public List<VoxelShape> m_183134_(@Nullable Entity entity, AABB box) {
        if (box.m_82309_() < 1.0E-7) return List.of();
        Predicate<Entity> selector = entity == null ? EntitySelector.f_185987_ : EntitySelector.f_20408_.and(entity::m_7337_);
        List<VoxelShape> out = new ArrayList<>();
        for (Entity e : m_6249_(entity, box.m_82400_(1.0E-7), selector)) {
            out.add(Shapes.m_83064_(e.m_20191_()));
        }
        return out;
    }

    /** Block collision shapes (in world space) that overlap the box, then m_183134_'s entity shapes. */
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>(getBlockCollisions(box));
        out.addAll(m_183134_(entity, box));
        return out;
    }

    /** True when no collision shape overlaps the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (VoxelShape shape : m_186434_(entity, box)) {
            for (AABB part : shape.m_83299_()) {
                if (part.m_82381_(box)) return false;
            }
        }
        return true;
    }

    public List<VoxelShape> getBlockCollisions(AABB box) {
        // One cell of margin, for shapes that reach beyond their own cell (fences).
        int x0 = floor(box.minX - 1.0E-7) - 1, x1 = floor(box.maxX + 1.0E-7) + 1;
        int y0 = floor(box.minY - 1.0E-7) - 1, y1 = floor(box.maxY + 1.0E-7) + 1;
        int z0 = floor(box.minZ - 1.0E-7) - 1, z1 = floor(box.maxZ + 1.0E-7) + 1;
        List<BlockPos> cells = new ArrayList<>();
        long cellCount = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        if (cellCount > blocks.size()) {
            // Fewer stored blocks than cells: scan the stored blocks instead.
            for (BlockPos p : blocks.keySet()) {
                if (p.getX() >= x0 && p.getX() <= x1 && p.getY() >= y0 && p.getY() <= y1 && p.getZ() >= z0 && p.getZ() <= z1) {
                    cells.add(p);
                }
            }
            cells.sort(Comparator.comparingInt(BlockPos::getX).thenComparingInt(BlockPos::getY).thenComparingInt(BlockPos::getZ));
        } else {
            for (int x = x0; x <= x1; x++) {
                for (int y = y0; y <= y1; y++) {
                    for (int z = z0; z <= z1; z++) {
                        BlockPos p = new BlockPos(x, y, z);
                        if (blocks.containsKey(p)) cells.add(p);
                    }
                }
            }
        }
        List<VoxelShape> out = new ArrayList<>();
        for (BlockPos pos : cells) {
            VoxelShape local = m_8055_(pos).m_60812_(this, pos);
            if (local.m_83281_()) continue;
            VoxelShape world = Shapes.m_83040_();
            boolean touches = false;
            for (AABB part : local.m_83299_()) {
                AABB moved = part.m_82386_(pos.getX(), pos.getY(), pos.getZ());
                touches |= moved.m_82381_(box);
                world = Shapes.m_83148_(world, Shapes.m_83064_(moved), BooleanOp.f_82695_);
            }
            if (touches) out.add(world);
        }
        return out;
    }

    // ---- ray clips ----

    /** Walks the block cells along the ray (3D DDA) and returns the first hit of the context's shape, or a miss at the end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom();
        Vec3 to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        if (!Double.isFinite(dx + dy + dz + from.x + from.y + from.z) || (dx == 0 && dy == 0 && dz == 0)) {
            return miss(from, to);
        }
        int x = floor(from.x), y = floor(from.y), z = floor(from.z);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.POSITIVE_INFINITY : ((stepX > 0 ? x + 1 : x) - from.x) / dx;
        double tMaxY = stepY == 0 ? Double.POSITIVE_INFINITY : ((stepY > 0 ? y + 1 : y) - from.y) / dy;
        double tMaxZ = stepZ == 0 ? Double.POSITIVE_INFINITY : ((stepZ > 0 ? z + 1 : z) - from.z) / dz;
        while (true) {
            BlockHitResult hit = clipCell(ctx, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (tMaxX > 1.0 && tMaxY > 1.0 && tMaxZ > 1.0) break;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return miss(from, to);
    }

    public BlockHitResult clip(ClipContext ctx) {
        return m_45547_(ctx);
    }

    @Nullable
    private BlockHitResult clipCell(ClipContext ctx, BlockPos pos) {
        BlockState state = m_8055_(pos);
        Vec3 from = ctx.getFrom();
        BlockHitResult blockHit = state.m_60795_() ? null : ctx.getBlockShape(state, this, pos).m_83220_(from, ctx.getTo(), pos);
        BlockHitResult fluidHit = ctx.getFluid().canPick(state) ? Shapes.m_83144_().m_83220_(from, ctx.getTo(), pos) : null;
        if (blockHit == null) return fluidHit;
        if (fluidHit == null) return blockHit;
        return from.distanceToSqr(fluidHit.m_82450_()) < from.distanceToSqr(blockHit.m_82450_()) ? fluidHit : blockHit;
    }

    /** A miss at the end of the ray, facing back along it. */
    private static BlockHitResult miss(Vec3 from, Vec3 to) {
        double bx = from.x - to.x, by = from.y - to.y, bz = from.z - to.z;
        double ax = Math.abs(bx), ay = Math.abs(by), az = Math.abs(bz);
        Direction dir;
        if (ax >= ay && ax >= az) {
            dir = bx > 0 ? Direction.EAST : Direction.WEST;
        } else if (ay >= az) {
            dir = by > 0 ? Direction.UP : Direction.DOWN;
        } else {
            dir = bz > 0 ? Direction.SOUTH : Direction.NORTH;
        }
        return BlockHitResult.miss(to, dir, BlockPos.m_274561_(to.x, to.y, to.z));
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    // ---- sounds ----

    /** Prints "[sound] id x y z volume pitch" for the host. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s %.2f %.2f %.2f %.2f %.2f",
                sound.getLocation(), x, y, z, volume, pitch));
    }

    /** Sound at the centre of the block. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_5594_(player, pos, sound, source, volume, pitch);
    }
}
