/*
 * An item inventory tied to a block entity, plus the menu and screen bases built on it.
 * TileInventory is an ItemStackHandler that marks its tile changed on every content change.
 * ItemSlot binds a menu slot to it. AbstractContainer lays out the player's slots and moves stacks
 * between the tile and player ranges on shift-click. AbstractScreen centres and draws a fixed-size
 * GuiTexture.
 */
package com.dranonor.minecraft.forge.tiles;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.GamePath;

import java.awt.Dimension;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public class TileInventory<T extends BlockEntity> extends ItemStackHandler implements ITileInventory<T> {

	protected final BlockEntity tile;

	public TileInventory(BlockEntity tile, int size) {
		// The slot count is fixed here by the ItemStackHandler constructor.
		super(size);
		this.tile = tile;
	}

	public BlockEntity getTile() {
		return this.tile;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T tile() {
		// An unchecked cast, so a mismatched T fails only where the result is used.
		return (T) this.tile;
	}

	protected void onContentsChanged(int slot) {
		// A null tile is tolerated, which turns the change notification into a no-op.
		if (this.tile != null) {
			this.tile.m_6596_();
		}
	}


	public static class ItemSlot<I extends TileInventory<?>> extends SlotItemHandler {
		public final TileInventory tileInventory;

		public ItemSlot(TileInventory tileInventory, int index, int xPosition, int yPosition) {
			super(tileInventory, index, xPosition, yPosition);
			this.tileInventory = tileInventory;
		}

		@SuppressWarnings("unchecked")
		public I getTileInventory() {
			// Unchecked cast of the raw field to the requested inventory type.
			return (I) tileInventory;
		}
	}

	public static abstract class AbstractContainer extends AbstractContainerMenu {

		/**
		 * 9 columns by 3 rows for the main player grid. The hotbar row is added separately.
		 */
		public static final Dimension PLAYER_INVENTORY = new Dimension(9, 3);
		public static final Dimension SLOT_SIZE = new Dimension(18, 18);

		protected final PlayerMainInvWrapper playerInventory;
		protected final TileInventory tileInventory;

		public AbstractContainer(MenuType<?> type, int id, Inventory playerInventory, TileInventory tileInventory) {
			super(type, id);
			this.playerInventory = new PlayerMainInvWrapper(playerInventory);
			this.tileInventory = tileInventory;
		}

		public PlayerMainInvWrapper getPlayerInventory() {
			return this.playerInventory;
		}

		public TileInventory getTileInventory() {
			return this.tileInventory;
		}

		public AbstractContainer addPlayerSlots(int startX, int startY) {
			for (int row = 0; row < PLAYER_INVENTORY.height; row++) {
				for (int col = 0; col < PLAYER_INVENTORY.width; col++) {
					final int x = startX + (col * slotSize().width);
					final int y = startY + (row * slotSize().height);
					// Grid indices start at 9. For example, row 1, column 2 gives index 9+2+9=20,
					// placed at startX+36, startY+18.
					this.m_38897_(new SlotItemHandler(this.playerInventory, PLAYER_INVENTORY.width + col + (row * PLAYER_INVENTORY.width), x, y));
				}
			}

			for (int col = 0; col < PLAYER_INVENTORY.width; col++) {
				final int x = startX + (col * slotSize().width);
				// The hotbar sits at a fixed 58 below startY, independent of slotSize: three
				// 18-pixel rows plus a 4-pixel gap.
				final int y = startY + 58;
				// Hotbar slots take indices 0 to 8 of the wrapped player inventory.
				this.m_38897_(new SlotItemHandler(this.playerInventory, col, x, y));
			}

			return this;
		}

		public Dimension slotSize() {
			return SLOT_SIZE;
		}

		@Override
		public ItemStack m_7648_(Player player, int index) {
			ItemStack itemstack = ItemStack.f_41583_;
			Slot slot = this.f_38839_.get(index);
			if (slot != null && slot.m_6657_()) {
				ItemStack itemstack1 = slot.m_7993_();
				itemstack = itemstack1.m_41777_();
				// This assumes the tile's slots were added to the menu before the player slots, so
				// indices below size are tile slots.
				final int size = this.tileInventory.getSlots();

				if (index < size) {
					// A tile slot moves into the player range with the last argument true. A
					// player slot moves into the tile range with it false.
					if (!this.m_38903_(itemstack1, size, this.f_38839_.size(), true)) {
						return ItemStack.f_41583_;
					}
				} else if (!this.m_38903_(itemstack1, 0, size, false)) {
					return ItemStack.f_41583_;
				}

				// The slot's stack was changed in place, so it is either emptied or flagged via
				// m_6654_.
				if (itemstack1.m_41619_()) {
					slot.m_5852_(ItemStack.f_41583_);
				} else {
					slot.m_6654_();
				}
			}

			// Returns a copy of the stack as it was before the move, or the empty stack when
			// nothing could move.
			return itemstack;
		}

		@Override
		public boolean m_6875_(Player player) {
			// Requires a non-null tile with a level, unlike onContentsChanged, which tolerates
			// null.
			final BlockEntity tile = this.getTileInventory().getTile();
			final Level world = tile.m_58904_();
			final BlockPos pos = tile.m_58899_();
			final Block block = tile.m_58900_().m_60734_();
			return m_38889_(ContainerLevelAccess.m_39289_(world, pos), player, block);
		}
	}

	@OnlyIn(Dist.CLIENT)
	public static abstract class AbstractScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

		protected final GuiTexture texture;

		public AbstractScreen(T container, Inventory inv, Component title, GuiTexture texture) {
			super(container, inv, title);
			this.texture = texture;
			// The screen's dimensions are taken from the texture, so GuiTexture's size must match
			// the drawn region.
			this.f_97726_ = texture.size.width;
			this.f_97727_ = texture.size.height;
		}

		public GuiTexture getTexture() {
			return this.texture;
		}

		@Override
		public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
			// m_280273_ runs before the superclass render and m_280072_ after it, with the same
			// graphics and mouse position.
			this.m_280273_(guiGraphics);
			super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
			this.m_280072_(guiGraphics, mouseX, mouseY);
		}

		@Override
		protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int x, int y) {
			// Centres the texture. For example, f_96543_ of 427 and f_97726_ of 176 give left =
			// 251/2 = 125 by integer division.
			final int left = (this.f_96543_ - this.f_97726_) / 2;
			final int top = (this.f_96544_ - this.f_97727_) / 2;
			// Draws from texture offset 0,0 a region exactly the size taken from GuiTexture.
			guiGraphics.m_280218_(this.texture.location, left, top, 0, 0, this.f_97726_, this.f_97727_);
		}


		public static class GuiTexture {

			public final Dimension size;
			public final ResourceLocation location;

			public GuiTexture(AbstractForgeMod mod, String name, int width, int height) {
				// The location comes from the mod's namespace and name through
				// GamePath.guiTexture. The width and height are not read from the image.
				this.location = GamePath.guiTexture(mod.getNamespace().location(name)).location;
				this.size = new Dimension(width, height);
			}
		}
	}
}
