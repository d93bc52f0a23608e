/*
 * Exercises ForgeTileWithInventory through InvTile, a two-slot tile whose slot 0 is the input and
 * slot 1 the output. The tests cover change counting, save and load, the item-handler capability,
 * and shift-click moves in its menu. The menu puts the two tile slots first and then the 36 player
 * slots from addPlayerSlots, which fixes the slot indices the quick-move test uses.
 */
package com.dranonor.minecraft.forge.tiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.RangedWrapper;

import org.junit.jupiter.api.Test;

class TileInventoryTest
{
    static final Block BLOCK = new Block(Block.Properties.of());
    static final BlockEntityType<InvTile> TYPE = BlockEntityType.Builder.of(InvTile::new, BLOCK).build(null);
    /**
     * ITEM is registered so a saved stack, written by its registry name, reads back as the same
     * item after load.
     */
    static final Item ITEM = Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("test", "gear"), new Item(new Item.Properties()));

    static class InvTile extends ForgeTileWithInventory
    {
        /**
         * The two slots belong to this tile, and changes to them reach the tile through m_6596_.
         */
        final TileInventory inventory = new TileInventory(this, 2);
        int changes;

        InvTile(final BlockPos pos, final BlockState state) { super(TYPE, pos, state); }
        /**
         * Counts each call, so a test can check how many times a change reached the tile.
         */
        @Override public void m_6596_() { changes++; }
        @Override public TileInventory getTileInventory() { return inventory; }
        /**
         * RangedWrapper's end index is exclusive, so the input covers only slot 0 and the output
         * only slot 1.
         */
        @Override protected RangedWrapper createInput(final TileInventory inv) { return new RangedWrapper(inv, 0, 1); }
        @Override protected RangedWrapper createOutput(final TileInventory inv) { return new RangedWrapper(inv, 1, 2); }
        @Override public void readSharedData(final CompoundTag compound) {}
        @Override public CompoundTag writeSharedData(final CompoundTag compound) { return compound; }

        @Override protected AbstractContainerMenu createContainer(final int id, final Player player, final Inventory playerInventory, final TileInventory inv)
        {
            // The instance initializer adds slots in a fixed order: tile slot 0 at x 0, tile slot
            // 1 at x 18, and then the player's slots below them.
            return new TileInventory.AbstractContainer(null, id, playerInventory, inv)
            {
                {
                    m_38897_(new TileInventory.ItemSlot(inv, 0, 0, 0));
                    m_38897_(new TileInventory.ItemSlot(inv, 1, 18, 0));
                    addPlayerSlots(0, 20);
                }
            };
        }
    }

    @Test
    void changesMarkTheTileAndTheContentIsSavedAndExposed()
    {
        final InvTile tile = new InvTile(BlockPos.ZERO, BLOCK.defaultBlockState());
        tile.inventory.setStackInSlot(1, new ItemStack(ITEM, 5));
        // A single setStackInSlot call reaches the tile exactly once.
        assertEquals(1, tile.changes);

        final InvTile loaded = new InvTile(BlockPos.ZERO, BLOCK.defaultBlockState());
        // saveWithoutMetadata writes the inventory, and load on a new tile restores the 5 items in
        // slot 1.
        loaded.load(tile.saveWithoutMetadata());
        assertEquals(5, loaded.inventory.getStackInSlot(1).getCount());
        assertSame(ITEM, loaded.inventory.getStackInSlot(1).getItem());

        // With a null side, the capability resolves to the tile's TileInventory itself.
        final LazyOptional<?> handler = tile.getCapability(ForgeCapabilities.ITEM_HANDLER, null);
        assertSame(tile.inventory, handler.resolve().orElseThrow());
        // Removing the tile invalidates the LazyOptional it handed out, so holders see it as
        // absent.
        tile.setRemoved();
        assertFalse(handler.isPresent());
    }

    @Test
    void quickMoveSendsTileStacksToThePlayerAndBack()
    {
        final ServerLevel level = new ServerLevel();
        final ServerPlayer player = new ServerPlayer(level);
        final InvTile tile = new InvTile(BlockPos.ZERO, BLOCK.defaultBlockState());
        level.setBlockAndUpdate(BlockPos.ZERO, BLOCK.defaultBlockState());
        level.setBlockEntity(tile);
        tile.inventory.setStackInSlot(0, new ItemStack(ITEM, 3));
        // openMenu builds the menu from the tile's container: 2 tile slots plus 36 player slots
        // make 38.
        player.openMenu(tile);
        final AbstractContainerMenu menu = player.containerMenu;
        assertEquals(2 + 36, menu.slots.size());

        // Shift-clicking menu slot 0 moves all 3 items out of tile slot 0 into the player's
        // inventory.
        assertEquals(3, menu.quickMoveStack(player, 0).getCount());
        assertTrue(tile.inventory.getStackInSlot(0).isEmpty());
        assertEquals(3, player.getInventory().getItem(8).getCount()); // the last hotbar slot is tried first

        // Menu index 2 + 27 + 8 = 37 holds player inventory item 8, so the 27 main slots come
        // before the hotbar. Shift-clicking it moves the 3 items back into tile slot 0, the input.
        assertEquals(3, menu.quickMoveStack(player, 2 + 27 + 8).getCount());
        assertEquals(3, tile.inventory.getStackInSlot(0).getCount());
        // The menu stays valid for this player after both moves.
        assertTrue(menu.stillValid(player));
    }
}
