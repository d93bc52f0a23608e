package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.units.ITickableUnit;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block with a block entity of a known class.
 */
public interface ITiledBlock<T extends BlockEntity> extends EntityBlock
{
    Class<T> getTileClass();

    /**
     * The block entity at the position, if there is one of this block's class.
     */
    /**
     * Tiles that are ITickableUnit tick as units.
     */
    @Override
    @Nullable
    default <E extends BlockEntity> BlockEntityTicker<E> getTicker(final Level level, final BlockState state, final BlockEntityType<E> type)
    {
        return ITickableUnit.class.isAssignableFrom(getTileClass()) ? (lvl, pos, st, tile) -> { if (tile instanceof ITickableUnit unit) unit.tick(); } : null;
    }

    default Optional<T> getTile(final BlockGetter level, final BlockPos pos)
    {
        return Optional.ofNullable(level.getBlockEntity(pos)).filter(getTileClass()::isInstance).map(getTileClass()::cast);
    }

    /**
     * Makes the block's block entity (none unless the block says).
     */
    @Nullable
    default T createTile(final BlockPos pos, final BlockState state)
    {
        return null;
    }

    @Override
    @Nullable
    default BlockEntity newBlockEntity(final BlockPos pos, final BlockState state)
    {
        return createTile(pos, state);
    }
}
