/* The stand-in of Minecraft's OverlayTexture, for building and running this mod here. */
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Overlay coordinates u 0, v 10, packed as u | v << 16: no hurt or flash tint. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
