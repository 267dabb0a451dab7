/* The stand-in of Minecraft's MapColor (the colour a block shows on maps; not modelled here), for building and running this mod here. */
package net.minecraft.world.level.material;

public final class MapColor {
    // The colours the mod's blocks name.
    public static final MapColor f_283942_ = new MapColor();
    public static final MapColor f_283772_ = new MapColor();
    public static final MapColor f_283750_ = new MapColor();
    public static final MapColor f_283869_ = new MapColor();
    public static final MapColor f_283832_ = new MapColor();
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
    public static final MapColor f_283919_ = new MapColor();
    public static final MapColor f_283811_ = new MapColor();

    private MapColor() {
    }
}
