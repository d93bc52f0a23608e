// Stand-in for Minecraft's OverlayTexture: packed coordinates of the hurt/flash overlay.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture
{
    /** No overlay: u 0 (no flash), v 10 (no hurt tint), packed as u | v << 16. */
    public static final int NO_OVERLAY = 10 << 16;
    public static final int f_118083_ = NO_OVERLAY;

    private OverlayTexture() { }
}
