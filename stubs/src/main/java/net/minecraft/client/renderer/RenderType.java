// Stand-in for Minecraft's RenderType: how a batch of vertices is drawn (the stand-in only names it).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType
{
    private final String name;

    protected RenderType(final String name)
    {
        this.name = name;
    }

    /** Entity-style drawing of a texture with see-through parts. */
    public static RenderType m_110473_(final ResourceLocation texture) { return new RenderType("entity_translucent[" + texture + "]"); }

    public static RenderType cutoutMipped() { return new RenderType("cutout_mipped"); }

    public static RenderType translucent() { return new RenderType("translucent"); }

    public static RenderType translucentMovingBlock() { return new RenderType("translucent_moving_block"); }

    @Override
    public String toString() { return name; }
}
