// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration.
package net.minecraft.world.level.levelgen.feature;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>
{
    private final F feature;
    private final FC config;

    public ConfiguredFeature(final F feature, final FC config)
    {
        this.feature = feature;
        this.config = config;
    }

    public F feature() { return feature; }

    public F f_65377_() { return feature(); }

    public FC config() { return config; }

    public FC f_65378_() { return config(); }

    public boolean place(final WorldGenLevel level, final ChunkGenerator generator, final RandomSource random, final BlockPos origin)
    {
        return feature.place(config, level, generator, random, origin);
    }

    /**
     * Gives only this feature, while Minecraft's version also streams the features nested in its
     * configuration.
     */
    public Stream<ConfiguredFeature<?, ?>> getFeatures() { return Stream.of(this); }
}
