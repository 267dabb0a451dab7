/* The stand-in of Minecraft's MapColor (a map colour id and its RGB), for building and running this mod here. */
package net.minecraft.world.level.material;

public final class MapColor {
    /** Blocks that do not show on maps. */
    public static final MapColor NONE = new MapColor(0, 0x000000);
    // The colours the mod's blocks name; each id is unique.
    public static final MapColor f_283942_ = new MapColor(1, 0xA7A7A7);
    public static final MapColor f_283772_ = new MapColor(2, 0x4C7F99);
    public static final MapColor f_283750_ = new MapColor(3, 0xD87F33);
    public static final MapColor f_283869_ = new MapColor(4, 0x7F3FB2);
    public static final MapColor f_283832_ = new MapColor(5, 0x8F7748);
    public static final MapColor f_283825_ = new MapColor(6, 0x664C33);
    public static final MapColor f_283913_ = new MapColor(7, 0x993333);
    public static final MapColor f_283919_ = new MapColor(8, 0x191919);
    public static final MapColor f_283811_ = new MapColor(9, 0xFFFFFF);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
