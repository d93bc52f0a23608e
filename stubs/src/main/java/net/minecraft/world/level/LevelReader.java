// Stand-in for Minecraft's LevelReader: a BlockGetter that knows its loaded area and side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, SignalGetter
{
    boolean isClientSide();

    default boolean m_5776_() { return isClientSide(); }

    /** Whether the chunk holding pos is loaded. */
    boolean hasChunkAt(BlockPos pos);

    default boolean m_46805_(final BlockPos pos) { return hasChunkAt(pos); }

    /** The lowest y above every block of the column that the heightmap type counts. */
    default int getHeight(final Heightmap.Types type, final int x, final int z) { return new Heightmap(this, type).getFirstAvailable(x, z); }

    default BlockPos getHeightmapPos(final Heightmap.Types type, final BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }

    default BlockPos m_5452_(final Heightmap.Types type, final BlockPos pos) { return getHeightmapPos(type, pos); }

    /** The stand-in's world is one biome throughout. */
    default net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(final BlockPos pos) { return standin.Worldgen.plains(); }

    /** The stand-in's levels have the overworld's sea level. */
    default int getSeaLevel() { return 63; }

    default boolean isEmptyBlock(final BlockPos pos) { return getBlockState(pos).isAir(); }

    /** The kind of the dimension (the overworld's unless a level says). */
    default net.minecraft.world.level.dimension.DimensionType dimensionType() { return new net.minecraft.world.level.dimension.DimensionType(false); }
}
