/*
 * Block entity for the filter frame. The base tile calls createInventory to get a
 * FilterFrameInventory and calls createContainer to build the menu through
 * AdPother.createFilterFrameMenu, which receives the tile itself. sharedData wraps the tile's
 * dataAccess so the menu can read the byproduct progress values kept in the base tile.
 */
package com.dranonor.minecraft.mods.adpother.tiles;

import com.dranonor.minecraft.forge.tiles.TileInventory;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The filter frame's block entity with the inventory its menu (FilterFrameMenu) works on.
 */
public class FilterFrameTile extends AbstractFilterFrameTile {

    /**
     * The data the menu shows (the byproduct progress).
     */
    public static final class SharedData {
        public final ContainerData dataAccess;

        SharedData(ContainerData dataAccess) {
            this.dataAccess = dataAccess;
        }
    }

    public FilterFrameTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected TileInventory createInventory() {
        // The base tile calls this to build its inventory; the tile and 3 are passed on to
        // FilterFrameInventory.
        return new FilterFrameInventory(this, 3);
    }

    @Override
    public FilterFrameInventory getTileInventory() {
        // The cast holds only while createInventory above makes the inventory. A subclass that
        // returns another inventory type there would make this throw ClassCastException.
        return (FilterFrameInventory) super.getTileInventory();
    }

    /**
     * The menu the loader entry makes for this tile (createFilterFrameMenu).
     */
    @Override
    protected AbstractContainerMenu createContainer(int id, Player player, Inventory playerInventory, TileInventory tileInventory) {
        // The tileInventory argument goes unused, because the menu is given the tile itself.
        return AdPother.getInstance().createFilterFrameMenu(id, playerInventory, this);
    }

    public SharedData sharedData() {
        // Each call makes a new wrapper around the same dataAccess object, not a copy of its
        // values.
        return new SharedData(dataAccess);
    }
}
