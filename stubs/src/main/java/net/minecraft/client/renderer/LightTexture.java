/* The stand-in of Minecraft's LightTexture light packing, for building and running this mod here. */
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {
    }

    /** Packs block light (0..15) into bits 4.. and sky light (0..15) into bits 20.. */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int m_109883_(int packed) {
        return (packed & 0xFFFF) >> 4;
    }

    public static int m_109894_(int packed) {
        return (packed >>> 20) & 0xFFFF;
    }
}
