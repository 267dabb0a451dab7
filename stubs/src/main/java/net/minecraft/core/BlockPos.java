/* The stand-in of Minecraft's BlockPos (immutable integer block position), for building and running this mod here. */
package net.minecraft.core;

/**
 * Final and not a subclass of Vec3i, unlike Minecraft's BlockPos, so no mutable positions exist
 * here.
 */
public final class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block cell containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(double x, double y, double z) {
        return m_274561_(x, y, z);
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public int getX() {
        return m_123341_();
    }

    public int getY() {
        return m_123342_();
    }

    public int getZ() {
        return m_123343_();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
