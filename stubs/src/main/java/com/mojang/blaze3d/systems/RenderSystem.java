// Stand-in for blaze3d's RenderSystem: render state; the stand-in draws nothing and has no render thread of its own.
package com.mojang.blaze3d.systems;

public final class RenderSystem
{
    private RenderSystem() { }

    /** Nothing is drawn, so no line width is kept. */
    public static void lineWidth(final float width) { }

    /** Every thread may render in the stand-in. */
    public static void assertOnRenderThread() { }

    /** Binds the texture to the shader's unit: nothing is drawn, so nothing is bound. */
    public static void setShaderTexture(final int unit, final net.minecraft.resources.ResourceLocation texture) { }
}
