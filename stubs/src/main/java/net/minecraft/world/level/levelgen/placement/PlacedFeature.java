// Stand-in for Minecraft's PlacedFeature: a configured feature with the modifiers that choose where, in a chunk, it
// is placed (none: once at the chunk's origin).
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement)
{
    public Stream<ConfiguredFeature<?, ?>> getFeatures() { return feature.value().getFeatures(); }

    public Stream<ConfiguredFeature<?, ?>> m_191781_() { return getFeatures(); }

    public Holder<ConfiguredFeature<?, ?>> f_191775_() { return feature; }

    /** Places the feature at each position the modifiers give; true when it was placed at one at least. */
    public boolean place(final WorldGenLevel level, final ChunkGenerator generator, final RandomSource random, final BlockPos origin)
    {
        Stream<BlockPos> positions = Stream.of(origin);
        for (final PlacementModifier modifier : placement) positions = positions.flatMap(pos -> modifier.getPositions(level, random, pos));
        boolean placed = false;
        for (final BlockPos pos : positions.toList()) placed |= feature.value().place(level, generator, random, pos);
        return placed;
    }
}
