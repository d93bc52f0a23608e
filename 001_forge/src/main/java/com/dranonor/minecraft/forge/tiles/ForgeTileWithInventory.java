/*
 * Adds an item inventory, a menu and item-handler capabilities on top of ForgeTile. The subclass
 * supplies the TileInventory along with the input and output wrappers cut from it. Three lazy
 * holders resolve these on first use and are invalidated together in m_7651_. The inventory is
 * saved under the "inv" key after the shared data. The ITEM_HANDLER capability falls back to the
 * whole inventory.
 */
package com.dranonor.minecraft.forge.tiles;

import com.dranonor.minecraft.forge.data.TagHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.RangedWrapper;
import net.minecraftforge.network.NetworkHooks;

public abstract class ForgeTileWithInventory extends ForgeTile implements MenuProvider {
	/**
	 * Each holder calls getTileInventory when first resolved, not at construction, so the subclass
	 * inventory need not exist yet when these fields initialise.
	 */
	protected final LazyOptional<TileInventory> inventoryHolder = LazyOptional.of(() -> this.getTileInventory());
	/**
	 * inputHolder and outputHolder are not handed out by getCapability here. They are only built
	 * lazily and invalidated.
	 */
	protected final LazyOptional<RangedWrapper> inputHolder = LazyOptional.of(() -> this.createInput(this.getTileInventory()));
	protected final LazyOptional<RangedWrapper> outputHolder = LazyOptional.of(() -> this.createOutput(this.getTileInventory()));

	public ForgeTileWithInventory(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public abstract TileInventory getTileInventory();

	protected abstract RangedWrapper createInput(TileInventory inventory);

	protected abstract RangedWrapper createOutput(TileInventory inventory);

	@Nullable
	protected abstract AbstractContainerMenu createContainer(int id, Player player, Inventory playerInventory, TileInventory tileInventory);

	@Nullable
	public final AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
		// Final so every menu goes through createContainer. Note that the argument order changes:
		// player comes before playerInventory.
		return createContainer(id, player, playerInventory, this.getTileInventory());
	}

	public void openGuiScreenFor(ServerPlayer player) {
		// The tile position is passed as the extra data sent to the client when the screen opens.
		NetworkHooks.openScreen(player, this, this.m_58899_());
	}

	@Override
	public void m_142466_(CompoundTag compound) {
		super.m_142466_(compound);
		// Runs after the shared data is read. A missing "inv" tag yields whatever m_128469_
		// returns for an absent key.
		this.getTileInventory().deserializeNBT(compound.m_128469_("inv"));
	}

	@Override
	public void m_183515_(CompoundTag compound) {
		super.m_183515_(compound);
		// Written after the superclass data, mirroring the read order above.
		compound.m_128365_("inv", TagHelper.serialize(this.getTileInventory()));
	}

	public boolean canInteractWith(Player player) {
		// False as soon as m_58901_() is true. Otherwise the m_123331_ value between tile and
		// player positions must not exceed 64.0.
		return !this.m_58901_() && this.m_58899_().m_123331_(player.m_20183_()) <= 64.0D;
	}

	@Override
	public void m_7651_() {
		super.m_7651_();
		// Invalidated after the superclass call, so anyone holding these LazyOptionals sees them
		// as gone once the tile is done.
		this.inventoryHolder.invalidate();
		this.inputHolder.invalidate();
		this.outputHolder.invalidate();
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
		if (cap == ForgeCapabilities.ITEM_HANDLER) {
			// The sided handlers the mod registered come first; without them every side, null
			// included, gets the whole inventory.
			final LazyOptional<T> registered = super.getCapability(cap, side);
			return registered.isPresent() ? registered : this.inventoryHolder.cast();
		} else {
			// Every other capability goes to the superclass unchanged.
			return super.getCapability(cap, side);
		}
	}
}
