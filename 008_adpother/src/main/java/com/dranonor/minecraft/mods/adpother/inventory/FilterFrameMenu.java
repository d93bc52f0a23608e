/*
 * Concrete filter frame menu that adds the tile's three slots at fixed screen coordinates.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class FilterFrameMenu extends AbstractFilterFrameMenu<FilterFrameInventory> {

    public FilterFrameMenu(int id, Inventory playerInventory, FilterFrameInventory tileInventory, ContainerData data) {
        super(id, playerInventory, tileInventory, data);
    }

    @Override
    protected void addCustomSlots() {
        // The slots are added in inventory index order 0, 1, 2, so menu indices 0 to 2 match the
        // inventory indices, and the player slots follow them.
        this.addSlot(new MaterialSlot(getTileInventory(), 56, 17));
        this.addSlot(new ByproductSlot(getTileInventory(), 116, 35));
        this.addSlot(new PollutantSlot(getTileInventory(), 56, 53));
    }
}
