package com.dranonor.minecraft.forge.blocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A block with a block entity of a known class.
 */
public interface ITiledBlock<T extends BlockEntity> extends EntityBlock
{
    Class<T> getTileClass();

    /**
     * The block entity at the position, if there is one of this block's class.
     */
    default Optional<T> getTile(final BlockGetter level, final BlockPos pos)
    {
        return Optional.ofNullable(level.getBlockEntity(pos)).filter(getTileClass()::isInstance).map(getTileClass()::cast);
    }
}
