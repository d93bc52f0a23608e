/*
 * Base block entity that keeps one set of data in both its save and its client sync. Subclasses
 * override the ValueInput and ValueOutput pair. loadAdditional and saveAdditional route saves
 * through that pair, and the CompoundTag overloads wrap it for TileSharedDataMsg. syncWithClients
 * sends the compound through the mod's connection to the clients observing the chunk.
 * getCapability answers Forge capability queries with what NeoForge's block lookup registered for
 * this tile.
 */
package com.dranonor.minecraft.forge.tiles;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.network.TileSharedDataMsg;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * Block entity whose subclasses define one set of shared data. The same data goes into saves and
 * into the TileSharedDataMsg that syncWithClients sends.
 */
public abstract class AbstractTile extends BlockEntity
{
    public static <T extends BlockEntity> BlockEntityType<T> create(final BlockEntityType.BlockEntitySupplier<? extends T> factory, final Block... validBlocks)
    {
        // Set.of rejects a block listed twice or a null block with an exception.
        return new BlockEntityType<>(factory, Set.of(validBlocks));
    }

    public static <T extends BlockEntity> BlockEntityType<T> create(final BlockEntityType.BlockEntitySupplier<? extends T> factory, final Collection<? extends Block> validBlocks)
    {
        // Set.copyOf drops duplicates but rejects null blocks.
        return new BlockEntityType<>(factory, Set.copyOf(validBlocks));
    }

    public AbstractTile(final BlockEntityType<?> type, final BlockPos pos, final BlockState state)
    {
        super(type, pos, state);
    }

    //==================================================================================================================
    // Shared data

    public void readSharedData(final ValueInput input)
    {
    }

    /**
     * Defaults are empty, so a subclass that overrides neither has nothing to save or send.
     */
    public void writeSharedData(final ValueOutput output)
    {
    }

    /**
     * The shared data as a compound, the form TileSharedDataMsg carries.
     */
    public void readSharedData(final CompoundTag compound)
    {
        // Without a level, for example before the tile is placed, the input gets no registry
        // access.
        readSharedData(TagValueInput.create(ProblemReporter.DISCARDING, getLevel() != null ? getLevel().registryAccess() : null, compound));
    }

    public CompoundTag writeSharedData(final CompoundTag compound)
    {
        final TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        writeSharedData(output);
        // Merging keeps keys already in the compound unless the output writes the same key.
        compound.merge(output.buildResult());
        return compound;
    }

    public CompoundTag getSharedData()
    {
        // A fresh compound, so the result holds only what writeSharedData writes.
        return writeSharedData(new CompoundTag());
    }

    @Override
    protected void loadAdditional(final ValueInput input)
    {
        // Superclass data first, then the shared data, matching the order saveAdditional writes.
        super.loadAdditional(input);
        readSharedData(input);
    }

    @Override
    protected void saveAdditional(final ValueOutput output)
    {
        super.saveAdditional(output);
        writeSharedData(output);
    }

    /**
     * Sends the shared data to the clients that see this chunk. Only a server level sends anything.
     */
    public void syncWithClients()
    {
        if (getLevel() instanceof ServerLevel server)
        {
            // The message carries the position so the receiving side can find the tile to update.
            final TileSharedDataMsg message = new TileSharedDataMsg(getSharedData(), getBlockPos());
            ForgeDranonor.getInstance().getConnection().sendToAllObservingChunk(message, server.getChunkAt(getBlockPos()));
            // Marks the tile changed so the synced state is also saved.
            setChanged();
        }
    }

    //==================================================================================================================
    // Forge's capability lookup

    /**
     * On Forge others ask the tile itself: it answers what the mod registered for its type (registerCapabilities), the
     * same energy storage and sided item handlers that NeoForge's lookup gives.
     */
    @Override
    public <T> LazyOptional<T> getCapability(final Capability<T> capability, @Nullable final Direction side)
    {
        // Only energy and item handler are mapped; any other capability goes straight to the
        // superclass.
        final BlockCapability<Object, Direction> registered = capability == ForgeCapabilities.ENERGY ? Capabilities.EnergyStorage.BLOCK
            : capability == ForgeCapabilities.ITEM_HANDLER ? Capabilities.ItemHandler.BLOCK : null;
        @SuppressWarnings("unchecked")
        final T answer = registered == null ? null : (T) registered.getCapability(getLevel(), getBlockPos(), getBlockState(), this, side);
        // A null lookup result also falls back to the superclass, so the tile never wraps null in
        // a LazyOptional.
        return answer == null ? super.getCapability(capability, side) : LazyOptional.of(() -> answer);
    }
}
