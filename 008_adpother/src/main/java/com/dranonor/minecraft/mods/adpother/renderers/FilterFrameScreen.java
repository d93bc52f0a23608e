/*
 * Screen for the filter frame container: it draws the 176x166 filter_frame background. It overlays
 * two pieces from the texture area to the right of the 176-pixel panel, an active indicator and a
 * byproduct progress bar.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.forge.tiles.TileInventory;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FilterFrameScreen
        extends TileInventory.AbstractScreen<FilterFrame.Container>
{
    @SuppressWarnings("unused")
    public FilterFrameScreen(
            FilterFrame.Container p_container,
            Inventory p_player,
            Component p_title
    ) {
        super(
            p_container,
            p_player,
            p_title,
            new GuiTexture(
                    AdPother.getInstance(),
                    "filter_frame",
                    176,
                    166
            )
        );
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void renderBg(
        GuiGraphics p_guiGraphics,
        float p_partialTick,
        int p_mouseX,
        int p_mouseY
    ) {
        super.renderBg(p_guiGraphics, p_partialTick, p_mouseX, p_mouseY);
        var te = getMenu().getTileInventory().getTile();
        // The 14x14 indicator from (176, 0) is drawn at (57, 36) only when the tile is a
        // FilterFrame.BlockTile that reports itself active.
        if(te instanceof FilterFrame.BlockTile && ((FilterFrame.BlockTile)te).isActive())
            p_guiGraphics.blit(
                getTexture().location,
                leftPos + 57, topPos + 36,
                176, 0,
                14, 14
            );
        // Bar width is the progress fraction times 24, rounded: a fraction of 0.5 draws 12 of the
        // 24 pixels and 1.0 draws all of them.
        p_guiGraphics.blit(
            getTexture().location,
            leftPos + 79, topPos + 34,
            176, 14,
            Math.round(menu.getByproductProgress().toFraction() * 24F), 16
        );
    }
}
