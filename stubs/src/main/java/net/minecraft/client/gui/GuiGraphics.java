// Stand-in for Minecraft's GuiGraphics: draws the screen's 2D parts with its pose; the stand-in draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics
{
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    public PoseStack m_280168_() { return pose(); }

    /** blit: draws the part (u, v, width, height) of the texture at (x, y). */
    public void m_280218_(final ResourceLocation texture, final int x, final int y, final int u, final int v, final int width, final int height) { }

    /** blit under its Mojang name: draws part of a texture (nothing drawn in the stand-in). */
    public void blit(final ResourceLocation texture, final int x, final int y, final int u, final int v, final int width, final int height) { m_280218_(texture, x, y, u, v, width, height); }

    public void drawString(final Font font, final String text, final int x, final int y, final int color) { }

    public void m_280488_(final Font font, final String text, final int x, final int y, final int color) { drawString(font, text, x, y, color); }
}
