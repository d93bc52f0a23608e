// Stand-in for Minecraft's ItemBlockRenderTypes: the render type of an item's model.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public final class ItemBlockRenderTypes
{
    private ItemBlockRenderTypes() { }

    /** Items are drawn see-through where their textures are (translucent or cutout, by the flag). */
    public static RenderType getRenderType(final ItemStack stack, final boolean translucent)
    {
        return new RenderType(translucent ? "translucent_item" : "cutout_item");
    }

    public static RenderType m_109279_(final ItemStack stack, final boolean translucent) { return getRenderType(stack, translucent); }
}
