/* The stand-in of Minecraft's Shapes (VoxelShape factory and boolean tests), for building and running this mod here. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** Full unit cube 0..1. */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** One-box shape; a box without positive volume gives the empty shape. */
    public static VoxelShape m_83064_(AABB box) {
        return hasVolume(box) ? new VoxelShape(List.of(box)) : EMPTY;
    }

    /** Box in block units. */
    public static VoxelShape m_166049_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return m_83064_(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    /** OR gives the union (both box lists), AND the pairwise overlaps. */
    public static VoxelShape m_83148_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.f_82695_) {
            if (a.m_83281_()) return b;
            if (b.m_83281_()) return a;
            List<AABB> all = new ArrayList<>(a.m_83299_());
            all.addAll(b.m_83299_());
            return new VoxelShape(all);
        }
        if (op == BooleanOp.f_82689_) {
            List<AABB> parts = new ArrayList<>();
            for (AABB x : a.m_83299_()) {
                for (AABB y : b.m_83299_()) {
                    if (x.m_82381_(y)) {
                        parts.add(new AABB(Math.max(x.minX, y.minX), Math.max(x.minY, y.minY), Math.max(x.minZ, y.minZ),
                                Math.min(x.maxX, y.maxX), Math.min(x.maxY, y.maxY), Math.min(x.maxZ, y.maxZ)));
                    }
                }
            }
            return parts.isEmpty() ? EMPTY : new VoxelShape(parts);
        }
        throw new UnsupportedOperationException("only AND and OR are supported here");
    }

    /** Whether combining the shapes with op leaves any volume. */
    public static boolean m_83157_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.f_82695_) {
            return !a.m_83281_() || !b.m_83281_();
        }
        if (op == BooleanOp.f_82689_) {
            for (AABB x : a.m_83299_()) {
                for (AABB y : b.m_83299_()) {
                    if (x.m_82381_(y)) return true;
                }
            }
            return false;
        }
        throw new UnsupportedOperationException("only AND and OR are supported here");
    }

    private static boolean hasVolume(AABB b) {
        return b.maxX - b.minX > 1.0E-7 && b.maxY - b.minY > 1.0E-7 && b.maxZ - b.minZ > 1.0E-7;
    }
}
