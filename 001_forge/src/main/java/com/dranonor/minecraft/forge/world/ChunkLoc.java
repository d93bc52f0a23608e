/*
 * Pairs a dimension key with a chunk position, so the same coordinates in two dimensions stay
 * distinct. The record's equality and hash cover both parts.
 */
package com.dranonor.minecraft.forge.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Where a chunk is: its dimension and its position (a key of per-chunk data).
 */
public record ChunkLoc(ResourceKey<Level> dimension, ChunkPos pos)
{
    public static ChunkLoc from(final LevelChunk chunk)
    {
        return new ChunkLoc(chunk.getLevel().dimension(), chunk.getPos());
    }

    public static ChunkLoc from(final Level level, final ChunkPos pos)
    {
        return new ChunkLoc(level.dimension(), pos);
    }

    public static ChunkLoc from(final Level level, final BlockPos pos)
    {
        // The block maps to the chunk holding it by dividing by 16 and rounding down, so block x
        // -1 lands in chunk x -1, not 0.
        return from(level, new ChunkPos(pos));
    }

    public ChunkPos getPos()
    {
        return pos;
    }

    public ChunkBounds getBounds(final LevelHeightAccessor level)
    {
        return ChunkBounds.from(level, pos);
    }

    /**
     * The chunk, when the level has it loaded.
     */
    public Optional<LevelChunk> getChunk(final Level level)
    {
        // hasChunk is asked first, so only a chunk the level already holds is returned.
        return level.hasChunk(pos.x, pos.z) ? Optional.of(level.getChunk(pos.x, pos.z)) : Optional.empty();
    }
}
