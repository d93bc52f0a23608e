/*
 * Base menu for filter frame screens. It takes its menu type from the mod's filterFrame
 * registration and lays out its slots in a fixed order: the tile's own slots, then the player
 * inventory, then synced data slots. Data index 0 carries the byproduct progress that the screen
 * reads.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.tiles.AbstractTileMenu;
import com.dranonor.minecraft.forge.tiles.ITileInventory;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.tiles.AbstractFilterFrameTile;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;

public abstract class AbstractFilterFrameMenu<T extends ITileInventory<? extends AbstractFilterFrameTile>> extends AbstractTileMenu<T> {

    protected final ContainerData data;

    public AbstractFilterFrameMenu(int id, Inventory playerInventory, T tileInventory, ContainerData data) {
        super((MenuType) AdPother.getInstance().menus.filterFrame.get(), id, playerInventory, tileInventory);
        this.data = data;
        // This runs inside the superclass constructor, before the subclass constructor body.
        // Implementations may therefore use only state the superclass has already set up. Adding
        // these first gives the tile slots the lowest menu indices.
        addCustomSlots();
        addPlayerSlots(8, 84);
        // Registering the data slots keeps the ContainerData values in step with the client, which
        // is where getByproductProgress reads them.
        addDataSlots(data);
    }

    protected abstract void addCustomSlots();

    public Percentage getByproductProgress() {
        // Index 0 of the synced data is read as the byproduct progress value.
        return Percentage.value(data.get(0));
    }
}
