/*
 * Makes a chunk-wide generator into a world-gen feature. The game places it through the held
 * placed feature, the placement call reduces the context to a level, a chunk and a
 * java.util.Random, and subclasses fill the chunk in generateAt. The same object is also the biome
 * modifier its codec yields, so one instance serves as feature, placed feature and modifier.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;

/**
 * A feature that generates a whole chunk at once, placed once per chunk, and the biome modifier that
 * adds it to the biomes.
 */
public abstract class AbstractGenerator extends Feature<NoneFeatureConfiguration> implements BiomeModifier
{
    protected final IGameMod mod;

    /**
     * This generator, configured and placed once at each chunk's origin; its key is the generator's
     * registry name in the placed features.
     */
    public final Holder<PlacedFeature> placedFeature;

    protected AbstractGenerator(final IGameMod mod)
    {
        super(NoneFeatureConfiguration.CODEC);
        this.mod = mod;
        final PlacedFeature placed = new PlacedFeature(
            Holder.direct(new ConfiguredFeature<>(this, NoneFeatureConfiguration.INSTANCE)), List.of());
        this.placedFeature = new Holder<>()
        {
            @Override
            public PlacedFeature value() { return placed; }

            @Override
            public Optional<ResourceKey<PlacedFeature>> unwrapKey()
            {
                // The key is looked up on each call, so it is empty until this generator is
                // registered as a feature and then follows its feature name, e.g. a feature
                // registered as modid:ores gives the placed-feature key modid:ores.
                return Optional.ofNullable(BuiltInRegistries.FEATURE.getKey(AbstractGenerator.this))
                    .map(id -> ResourceKey.create(Registries.PLACED_FEATURE, id));
            }
        };
    }

    public abstract boolean generateAt(WorldGenLevel level, ChunkPos chunkPos, Random random);

    @Override
    public boolean m_142674_(final FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        // new ChunkPos(origin) maps the origin block to its chunk (block x 37 is chunk x 2), and
        // the context's random source is wrapped as the java.util.Random that generateAt takes;
        // its result is returned as the placement's outcome.
        return generateAt(context.level(), new ChunkPos(context.origin()), RandomWrapper.of(context.random()));
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec()
    {
        // A unit codec encodes no fields and decodes to this very instance, so the modifier
        // carries no data of its own.
        return MapCodec.unit(this);
    }
}
