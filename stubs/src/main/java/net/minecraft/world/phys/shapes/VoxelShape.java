/* The stand-in of Minecraft's VoxelShape, kept here as a plain list of boxes, for building and running this mod here. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class VoxelShape {
    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }

    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    public List<AABB> m_83299_() {
        return boxes;
    }

    /** Largest maximum along the axis; negative infinity for an empty shape. */
    public double m_83297_(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) {
            max = Math.max(max, axis.choose(b.maxX, b.maxY, b.maxZ));
        }
        return max;
    }

    public VoxelShape m_83296_() {
        return this;
    }

    /** Calls the consumer with the 12 edges of every box. */
    public void m_83224_(DoubleLineConsumer c) {
        for (AABB b : boxes) {
            double x0 = b.minX, y0 = b.minY, z0 = b.minZ, x1 = b.maxX, y1 = b.maxY, z1 = b.maxZ;
            c.consume(x0, y0, z0, x1, y0, z0);
            c.consume(x0, y1, z0, x1, y1, z0);
            c.consume(x0, y0, z1, x1, y0, z1);
            c.consume(x0, y1, z1, x1, y1, z1);
            c.consume(x0, y0, z0, x0, y1, z0);
            c.consume(x1, y0, z0, x1, y1, z0);
            c.consume(x0, y0, z1, x0, y1, z1);
            c.consume(x1, y0, z1, x1, y1, z1);
            c.consume(x0, y0, z0, x0, y0, z1);
            c.consume(x1, y0, z0, x1, y0, z1);
            c.consume(x0, y1, z0, x0, y1, z1);
            c.consume(x1, y1, z0, x1, y1, z1);
        }
    }

    /**
     * Nearest hit of the segment from..to on the boxes moved by pos, or null if none is hit.
     * A start inside a box hits there, facing back against the ray.
     */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 delta = to.add(new Vec3(-from.x, -from.y, -from.z));
        if (delta.lengthSqr() < 1.0E-14) return null;
        double bestDist = Double.POSITIVE_INFINITY;
        Vec3 bestHit = null;
        AABB bestBox = null;
        for (AABB local : boxes) {
            AABB box = local.m_82386_(pos.getX(), pos.getY(), pos.getZ());
            if (box.m_82390_(from)) {
                return new BlockHitResult(from, dominantFacing(delta).m_122424_(), pos);
            }
            Vec3 hit = box.m_82371_(from, to).orElse(null);
            if (hit != null && from.distanceToSqr(hit) < bestDist) {
                bestDist = from.distanceToSqr(hit);
                bestHit = hit;
                bestBox = box;
            }
        }
        if (bestHit == null) return null;
        return new BlockHitResult(bestHit, entryFace(bestBox, from, delta), pos);
    }

    /** The face the ray enters through: the axis whose near plane is crossed last. */
    private static Direction entryFace(AABB box, Vec3 from, Vec3 d) {
        double tx = d.x == 0 ? Double.NEGATIVE_INFINITY : ((d.x > 0 ? box.minX : box.maxX) - from.x) / d.x;
        double ty = d.y == 0 ? Double.NEGATIVE_INFINITY : ((d.y > 0 ? box.minY : box.maxY) - from.y) / d.y;
        double tz = d.z == 0 ? Double.NEGATIVE_INFINITY : ((d.z > 0 ? box.minZ : box.maxZ) - from.z) / d.z;
        if (tx >= ty && tx >= tz) return d.x > 0 ? Direction.WEST : Direction.EAST;
        if (ty >= tz) return d.y > 0 ? Direction.DOWN : Direction.UP;
        return d.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    /** Direction closest to the vector. */
    private static Direction dominantFacing(Vec3 d) {
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        if (ax >= ay && ax >= az) return d.x > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return d.y > 0 ? Direction.UP : Direction.DOWN;
        return d.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
