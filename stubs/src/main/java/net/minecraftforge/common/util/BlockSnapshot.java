// Stand-in for Forge's BlockSnapshot: a block state and its block entity data, captured to be put back.
package net.minecraftforge.common.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot
{
    private final ResourceKey<Level> dim;
    private final BlockPos pos;
    private final BlockState state;
    @Nullable
    private final CompoundTag nbt;

    private BlockSnapshot(final ResourceKey<Level> dim, final BlockPos pos, final BlockState state, @Nullable final CompoundTag nbt)
    {
        this.dim = dim;
        this.pos = pos.immutable();
        this.state = state;
        this.nbt = nbt;
    }

    /** Captures the state and the full block entity data (with id and position) at pos. */
    public static BlockSnapshot create(final ResourceKey<Level> dim, final LevelAccessor level, final BlockPos pos)
    {
        final BlockEntity tile = level.getBlockEntity(pos);
        return new BlockSnapshot(dim, pos, level.getBlockState(pos), tile == null ? null : tile.saveWithFullMetadata());
    }

    public ResourceKey<Level> getDimension() { return dim; }

    public BlockPos getPos() { return pos; }

    public BlockState getReplacedBlock() { return state; }

    @Nullable
    public CompoundTag getTag() { return nbt; }

    /**
     * Places the captured state at pos (with neighbour updates when asked) and loads the captured data into
     * the new block entity. Without force, a position already holding another state is left alone.
     */
    public boolean restoreToLocation(final LevelAccessor level, final BlockPos pos, final boolean force, final boolean notifyNeighbors)
    {
        final BlockState current = level.getBlockState(pos);
        if(current.getBlock() != state.getBlock() && !force && !current.isAir()) return false;
        level.setBlock(pos, state, notifyNeighbors ? 3 : 2);
        if(nbt != null)
        {
            final BlockEntity tile = level.getBlockEntity(pos);
            if(tile != null)
            {
                tile.load(nbt);
                tile.setChanged();
            }
        }
        return true;
    }
}
