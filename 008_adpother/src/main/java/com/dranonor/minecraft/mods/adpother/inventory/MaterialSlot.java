/*
 * Slot bound to inventory index 0, the filter material input. It accepts only stacks that the
 * owning tile reports as valid filter material.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import com.dranonor.minecraft.forge.tiles.TileInventory;

import net.minecraft.world.item.ItemStack;

public class MaterialSlot extends TileInventory.ItemSlot<FilterFrameInventory> {

    public static final int INDEX = 0;

    public MaterialSlot(FilterFrameInventory tileInventory, int xPosition, int yPosition) {
        super(tileInventory, INDEX, xPosition, yPosition);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return isItemValid(getTileInventory(), stack);
    }

    /**
     * This check is static so other code can test a stack against an inventory without making a
     * slot. It defers entirely to the tile's isValidFilterMaterial.
     */
    public static boolean isItemValid(FilterFrameInventory tileInventory, ItemStack stack) {
        return tileInventory.tile().isValidFilterMaterial(stack);
    }
}
