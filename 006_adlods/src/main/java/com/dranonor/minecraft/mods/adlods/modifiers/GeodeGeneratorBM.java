/*
 * Adds the placed feature that shares the geode generator feature's id to the underground ores
 * step of every biome on Fabric. The key is built from the holder's id when modify runs, so a
 * placed feature must be registered under that same id.
 */
package com.dranonor.minecraft.mods.adlods.modifiers;

import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.mods.adlods.geode.GeodeGenerator;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Adds the geodegenerator feature to every biome's underground ores step (Fabric).
 */
public class GeodeGeneratorBM implements IBiomeModifier
{
    /**
     * Only the id is read, to form the placed feature key.
     */
    protected final DeferredHolder<Feature<?>, GeodeGenerator> generator;

    public GeodeGeneratorBM(final DeferredHolder<Feature<?>, GeodeGenerator> generator)
    {
        this.generator = generator;
    }

    @Override
    public void modify()
    {
        // Same step and selector as the deposit generator, so both features run in the underground
        // ores step of every biome.
        BiomeModifications.addFeature(BiomeSelectors.all(), GenerationStep.Decoration.UNDERGROUND_ORES,
            ResourceKey.create(Registries.PLACED_FEATURE, generator.getId()));
    }
}
