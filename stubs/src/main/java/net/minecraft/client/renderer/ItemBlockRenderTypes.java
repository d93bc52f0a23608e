// Stand-in for Minecraft's ItemBlockRenderTypes: the render type of an item's model.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes
{
    private static final Map<Block, RenderType> BLOCK_TYPES = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() { }

    public static void setRenderLayer(final Block block, final RenderType type) { BLOCK_TYPES.put(block, type); }

    public static RenderType getChunkRenderType(final BlockState state) { return BLOCK_TYPES.getOrDefault(state.getBlock(), new RenderType("solid")); }

    private static final Map<net.minecraft.world.level.material.Fluid, RenderType> FLUID_TYPES = new ConcurrentHashMap<>();

    public static void setRenderLayer(final net.minecraft.world.level.material.Fluid fluid, final RenderType type) { FLUID_TYPES.put(fluid, type); }

    /** Items are drawn see-through where their textures are (translucent or cutout, by the flag). */
    public static RenderType getRenderType(final ItemStack stack, final boolean translucent)
    {
        // Ignores the stack, unlike Minecraft, which takes a block item's type from its block's
        // chunk render type.
        return new RenderType(translucent ? "translucent_item" : "cutout_item");
    }

    public static RenderType m_109279_(final ItemStack stack, final boolean translucent) { return getRenderType(stack, translucent); }
}
