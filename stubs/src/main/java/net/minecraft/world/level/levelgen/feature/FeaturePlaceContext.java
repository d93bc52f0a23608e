// Stand-in for Minecraft's FeaturePlaceContext: what a feature is placed with.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Unlike Minecraft's record, there is no optional top-level feature component ahead of level.
 */
public record FeaturePlaceContext<FC extends FeatureConfiguration>(WorldGenLevel level, ChunkGenerator chunkGenerator,
                                                                   RandomSource random, BlockPos origin, FC config)
{
    public WorldGenLevel m_159774_() { return level(); }

    public RandomSource m_225041_() { return random(); }

    public BlockPos m_159777_() { return origin(); }

    public FC m_159778_() { return config(); }
}
