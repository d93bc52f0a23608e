/*
 * Renders the item stack a filter tile reports as its render material inside the block. The stack
 * is placed 0.5 in from the tile's render position on each axis and scaled by 1.2. It is drawn
 * with the FIXED item camera transform. An empty stack draws nothing.
 */
package com.dranonor.minecraft.mods.adpother.renders;

import com.dranonor.minecraft.mods.adpother.blocks.Filter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class FilterRender extends TileEntitySpecialRenderer<Filter.BlockTile>
{
    static final ItemStack PAPER_REPLACER = new ItemStack(Blocks.field_150435_aG);

    @Override
    public void func_192841_a(Filter.BlockTile te, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
    {
        ItemStack material = te.getRenderMaterial();
        // A stack for which func_190926_b is true draws nothing and changes no render state.
        if (material.func_190926_b()) return;
        // Materials of item Items.field_151121_aF are drawn as PAPER_REPLACER; the tile's own
        // stack is left unchanged.
        if (material.func_77973_b() == Items.field_151121_aF)
        {
            material = PAPER_REPLACER;
        }
        double offset = 0.5d, scale = 1.2f;
        // The translate and scale are applied between this call and func_179121_F at the end, so
        // they do not carry over to later tiles.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + offset, y + offset, z + offset);
        GlStateManager.func_179139_a(scale, scale, scale);
        Minecraft.func_71410_x().func_175599_af()
                .func_181564_a(material, ItemCameraTransforms.TransformType.FIXED);
        GlStateManager.func_179121_F();
    }
}
