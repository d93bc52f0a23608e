/*
 * Builds the block bounds of one chunk column.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.common.IntBounds;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

/**
 * The blocks of one chunk column, from the level's bottom to its top.
 */
public class ChunkBounds extends WorldBounds
{
    protected ChunkBounds(final IntBounds x, final IntBounds y, final IntBounds z)
    {
        super(x, y, z);
    }

    public static ChunkBounds from(final LevelHeightAccessor level, final ChunkPos chunk)
    {
        // X and Z span the chunk's 16 columns, e.g. chunk (2, -1) gives x 32 to 47 and z -16 to
        // -1. The height comes from getHeightBounds for the level.
        return new ChunkBounds(IntBounds.between(chunk.getMinBlockX(), chunk.getMaxBlockX()), getHeightBounds(level),
            IntBounds.between(chunk.getMinBlockZ(), chunk.getMaxBlockZ()));
    }
}
