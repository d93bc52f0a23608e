// Stand-in for Minecraft's WorldGenRegion: the chunks around the one being generated, through which its features
// write. Writes are stored without block updates, as during generation.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class WorldGenRegion implements WorldGenLevel
{
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(final ServerLevel level, final ChunkPos center)
    {
        this.level = level;
        this.center = center;
    }

    public ChunkPos getCenter() { return center; }

    @Override
    public ServerLevel getLevel() { return level; }

    @Override
    public long getSeed() { return level.getSeed(); }

    @Override
    public boolean isClientSide() { return false; }

    /** The region's chunks: its center and the chunks around it, whether the level has loaded them or not. */
    @Override
    public boolean hasChunkAt(final BlockPos pos)
    {
        final ChunkPos chunk = new ChunkPos(pos);
        // The region is a fixed radius of one chunk, where Minecraft's region spans as far as the
        // current generation step allows.
        return Math.abs(chunk.x - center.x) <= 1 && Math.abs(chunk.z - center.z) <= 1;
    }

    @Override
    public int getHeight() { return level.getHeight(); }

    @Override
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }

    @Override
    public RandomSource getRandom() { return level.getRandom(); }

    @Override
    public BlockState getBlockState(final BlockPos pos) { return level.getBlockState(pos); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(final BlockPos pos) { return level.getBlockEntity(pos); }

    @Override
    public boolean setBlock(final BlockPos pos, final BlockState state, final int flags)
    {
        // The flags passed in are ignored in favour of 2 | 16, and the block goes into the live
        // level, where Minecraft's region writes into the chunk being generated.
        if (isOutsideBuildHeight(pos) || getBlockState(pos) == state) return false;
        return level.setBlock(pos, state, 2 | 16);
    }

    @Override
    public boolean removeBlock(final BlockPos pos, final boolean isMoving) { return level.removeBlock(pos, isMoving); }

    @Override
    public boolean destroyBlock(final BlockPos pos, final boolean dropBlock) { return level.destroyBlock(pos, dropBlock); }

    @Override
    public void scheduleTick(final BlockPos pos, final Fluid fluid, final int delay) { level.scheduleTick(pos, fluid, delay); }

    @Override
    public void playSound(@Nullable final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source, final float volume, final float pitch) {}
}
