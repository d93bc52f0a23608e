/*
 * Slot bound to inventory index 1 of the filter frame, the byproduct output. mayPlace rejects
 * every stack, so this slot cannot be filled through the menu.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import com.dranonor.minecraft.forge.tiles.TileInventory;

import net.minecraft.world.item.ItemStack;

public class ByproductSlot extends TileInventory.ItemSlot<FilterFrameInventory> {

    public static final int INDEX = 1;

    public ByproductSlot(FilterFrameInventory tileInventory, int xPosition, int yPosition) {
        super(tileInventory, INDEX, xPosition, yPosition);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
