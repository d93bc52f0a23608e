// Stand-in for Minecraft's ChunkGenerator: makes a chunk when it is first loaded, as the game does: plain terrain
// (bedrock, deepslate below y 0, stone, then dirt under a grass surface at y 62), then the placed features of the
// chunk's biome, step by step, each with a random seeded from the level seed, the chunk and the feature's place.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ChunkGenerator
{
    public static final int SURFACE = 62;

    /** The terrain's block at a height of a level whose bottom is minY. */
    public BlockState getTerrainBlock(final int y, final int minY)
    {
        if (y == minY) return Blocks.BEDROCK.defaultBlockState();
        if (y < 0) return Blocks.DEEPSLATE.defaultBlockState();
        if (y < SURFACE - 3) return Blocks.STONE.defaultBlockState();
        if (y < SURFACE) return Blocks.DIRT.defaultBlockState();
        if (y == SURFACE) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /** Places the biome's features in the chunk, through the region of chunks around it. */
    public void applyBiomeDecoration(final ServerLevel level, final ChunkAccess chunk)
    {
        final ChunkPos pos = chunk.getPos();
        final WorldGenRegion region = new WorldGenRegion(level, pos);
        final BlockPos origin = new BlockPos(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ());
        final List<List<Holder<PlacedFeature>>> steps = level.getBiome(origin).value().getGenerationSettings().featuresByStep();
        for (final GenerationStep.Decoration step : GenerationStep.Decoration.values())
        {
            if (step.ordinal() >= steps.size()) break;
            int index = 0;
            for (final Holder<PlacedFeature> feature : List.copyOf(steps.get(step.ordinal())))
            {
                final RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong() * 31 + step.ordinal() * 1000L + index++);
                feature.value().place(region, this, random, origin);
            }
        }
    }
}
