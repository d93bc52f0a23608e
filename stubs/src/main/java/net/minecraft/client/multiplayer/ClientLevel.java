// Stand-in for Minecraft's ClientLevel: the client's copy of a level. The copy of the integrated server's level (the
// stand-in's client and server share one process) sees that level's blocks, block entities and game time, as the game
// keeps them in sync.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level
{
    @Nullable
    private final Level synced;

    public ClientLevel(final ResourceKey<Level> dimension, final int minBuildHeight, final int height)
    {
        super(dimension, true, minBuildHeight, height);
        this.synced = null;
    }

    public ClientLevel(final Level synced)
    {
        super(synced.dimension(), true, synced.getMinBuildHeight(), synced.getHeight());
        this.synced = synced;
    }

    /** Whether this is the client's copy of the level. */
    public boolean isCopyOf(final Level level) { return synced == level; }

    /** The copy has the chunks that its server level has loaded (the server sends them). */
    @Override
    public boolean hasChunkAt(final BlockPos pos) { return synced == null ? super.hasChunkAt(pos) : synced.hasChunkAt(pos); }

    @Override
    public BlockState getBlockState(final BlockPos pos) { return synced == null ? super.getBlockState(pos) : synced.getBlockState(pos); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(final BlockPos pos) { return synced == null ? super.getBlockEntity(pos) : synced.getBlockEntity(pos); }

    @Override
    public java.util.Set<BlockPos> getBlockEntityPositionsIn(final net.minecraft.world.level.ChunkPos chunk)
    {
        return synced == null ? super.getBlockEntityPositionsIn(chunk) : synced.getBlockEntityPositionsIn(chunk);
    }

    @Override
    public long getGameTime() { return synced == null ? super.getGameTime() : synced.getGameTime(); }

    /** The client ticks the entities of its level (its player among them) once a client tick. */
    @Override
    public void tickEntities() { super.tickEntities(); }
}
