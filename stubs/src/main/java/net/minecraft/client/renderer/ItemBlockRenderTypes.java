// Stand-in for Minecraft's ItemBlockRenderTypes: the render type of an item's model.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes
{
    private static final Map<Block, RenderType> BLOCK_TYPES = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() { }

    public static void setRenderLayer(final Block block, final RenderType type) { BLOCK_TYPES.put(block, type); }

    /** Items are drawn see-through where their textures are (translucent or cutout, by the flag). */
    public static RenderType getRenderType(final ItemStack stack, final boolean translucent)
    {
        return new RenderType(translucent ? "translucent_item" : "cutout_item");
    }

    public static RenderType m_109279_(final ItemStack stack, final boolean translucent) { return getRenderType(stack, translucent); }
}
