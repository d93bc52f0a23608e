/*
 * Slot bound to inventory index 2, the pollutant slot. It refuses both placing and taking stacks,
 * so a player cannot change it through the menu. Changes to it also schedule no block tick in
 * FilterFrameInventory.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import com.dranonor.minecraft.forge.tiles.TileInventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PollutantSlot extends TileInventory.ItemSlot<FilterFrameInventory> {

    public static final int INDEX = 2;

    public PollutantSlot(FilterFrameInventory tileInventory, int xPosition, int yPosition) {
        super(tileInventory, INDEX, xPosition, yPosition);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }
}
