// Stand-in for Minecraft's Feature: a kind of thing world generation places (an ore vein, a tree...), placed with a
// configuration at an origin. The game calls place(context); the base place calls m_142674_, whose default places
// nothing, so a feature overriding either name is reached.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class Feature<FC extends FeatureConfiguration>
{
    public static final Feature<OreConfiguration> ORE = register("ore", new OreFeature());
    public static final Feature<OreConfiguration> SCATTERED_ORE = register("scattered_ore", new OreFeature());
    public static final Feature<OreConfiguration> f_65731_ = ORE;
    public static final Feature<OreConfiguration> f_159727_ = SCATTERED_ORE;

    private final Object codec;

    public Feature(final Codec<FC> codec) { this.codec = codec; }

    public Feature(final MapCodec<FC> codec) { this.codec = codec; }

    private static <F extends Feature<?>> F register(final String name, final F feature)
    {
        return Registry.register(BuiltInRegistries.FEATURE, new ResourceLocation(name), feature);
    }

    public boolean place(final FeaturePlaceContext<FC> context) { return m_142674_(context); }

    public boolean m_142674_(final FeaturePlaceContext<FC> context) { return false; }

    public boolean place(final FC config, final WorldGenLevel level, final ChunkGenerator generator, final RandomSource random, final BlockPos origin)
    {
        return place(new FeaturePlaceContext<>(level, generator, random, origin, config));
    }

    /** An ore vein: up to size blocks around the origin, each replacing a block that one of the targets accepts. */
    private static final class OreFeature extends Feature<OreConfiguration>
    {
        OreFeature() { super((Codec<OreConfiguration>) null); }

        @Override
        public boolean place(final FeaturePlaceContext<OreConfiguration> context)
        {
            final OreConfiguration config = context.config();
            final RandomSource random = context.random();
            final int radius = Math.max(1, (int) Math.cbrt(config.size));
            int placed = 0;
            for (int i = 0; i < config.size; i++)
            {
                final BlockPos pos = context.origin().offset(random.nextInt(2 * radius + 1) - radius,
                    random.nextInt(2 * radius + 1) - radius, random.nextInt(2 * radius + 1) - radius);
                for (final OreConfiguration.TargetBlockState target : config.targetStates)
                {
                    if (target.target.test(context.level().getBlockState(pos)))
                    {
                        if (context.level().setBlock(pos, target.state, 2)) placed++;
                        break;
                    }
                }
            }
            return placed > 0;
        }
    }
}
