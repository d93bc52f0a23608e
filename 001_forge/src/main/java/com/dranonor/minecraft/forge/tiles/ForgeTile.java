/*
 * Base block entity that routes client synchronisation through one pair of hooks, writeSharedData
 * and readSharedData. The shared compound is written next to the normal save data in m_183515_ and
 * read back in m_142466_. It also serves as the update packet in getUpdatePacket, and
 * syncWithClients pushes it as a TileSharedDataMsg to the tile's chunk through
 * sendToAllObservingChunk. On the receiving side, onDataPacket and handleUpdateTag both end in
 * readSharedData, so a subclass only needs to override the read/write pair. The static helpers
 * wrap type building and registry lookup for block entities.
 */
package com.dranonor.minecraft.forge.tiles;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.network.TileSharedDataMsg;

import java.util.Collection;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ForgeTile extends AbstractTile {
	public static <T extends BlockEntity> BlockEntityType.Builder<T> builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Collection<? extends Block> validBlocks) {
		// The collection is copied into an array so both overloads share the varargs path.
		return builder(factory, validBlocks.toArray(Block[]::new));
	}

	public static <T extends BlockEntity> BlockEntityType.Builder<T> builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Block...validBlocks) {
		return BlockEntityType.Builder.m_155273_(factory, validBlocks);
	}

	public static Optional<ResourceLocation> getRegistryName(BlockEntity tile) {
		// Wrapped in Optional because getKey may return null for a type that is not registered.
		return Optional.ofNullable(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(tile.m_58903_()));
	}

	public ForgeTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Nullable
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		// The compound is built once. The supplier below ignores its argument and hands back this
		// same instance.
		CompoundTag compound = writeSharedData(new CompoundTag());
		// When m_128456_ reports true for the shared compound, no packet is produced at all.
		return compound.m_128456_() ? null : ClientboundBlockEntityDataPacket.m_195642_(this, (blockEntity) -> {
			return compound;
		});
	}

	@Override
	public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
		// Only the packet's tag reaches readSharedData. Nothing else from the packet is applied.
		readSharedData(pkt.m_131708_());
	}

	@Override
	public CompoundTag m_5995_() {
		return this.m_187482_();
	}

	@Override
	public void handleUpdateTag(CompoundTag tag) {
		// Routed through m_142466_, so the superclass load runs as well as readSharedData.
		this.m_142466_(tag);
	}

	@Override
	public void m_142466_(CompoundTag compound) {
		super.m_142466_(compound);
		// Superclass data is loaded first, then the shared part from the same compound.
		readSharedData(compound);
	}

	@Override
	public void m_183515_(CompoundTag compound) {
		super.m_183515_(compound);
		// Shared data is written into the save compound too, so a reload restores it without a
		// separate sync.
		writeSharedData(compound);
	}

	/**
	 * The shared data is read and written with the registries of the tile's level (the NeoForge-era form).
	 */
	public void readSharedData(CompoundTag compound) {
		// With no level attached yet, registries is null, so an override of the two-argument form
		// must accept null.
		readSharedData(compound, getLevel() != null ? getLevel().registryAccess() : null);
	}

	public CompoundTag writeSharedData(CompoundTag compound) {
		return writeSharedData(compound, getLevel() != null ? getLevel().registryAccess() : null);
	}

	/**
	 * Default is a no-op. Subclasses that sync nothing keep this and the identity write below.
	 */
	public void readSharedData(CompoundTag compound, net.minecraft.core.HolderLookup.Provider registries) {
	}

	public CompoundTag writeSharedData(CompoundTag compound, net.minecraft.core.HolderLookup.Provider registries) {
		return compound;
	}

	public CompoundTag getSharedData() {
		// Starts from a fresh compound, so only what writeSharedData adds is included.
		return writeSharedData(new CompoundTag());
	}

	public void syncWithClients() {
		// Does nothing on a client level. Only the server side sends and marks the tile changed.
		if (this.f_58857_ instanceof ServerLevel) {
			ServerLevel ws = (ServerLevel) this.f_58857_;
			TileSharedDataMsg message = new TileSharedDataMsg(getSharedData(), this.f_58858_);
			ForgeDranonor.getInstance().getConnection().sendToAllObservingChunk(message, ws.m_46745_(this.f_58858_));
			// m_6596_ runs after the message is sent, so the saved copy also carries the new
			// state.
			this.m_6596_();
		}
	}

	@Nullable
	public Packet m_58483_() {
		// Both packet entry points return the same packet built by getUpdatePacket.
		return getUpdatePacket();
	}
}
