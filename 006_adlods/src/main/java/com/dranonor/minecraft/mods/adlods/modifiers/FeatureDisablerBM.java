/*
 * Takes features out of biomes on Fabric. It registers a removal-phase modification for all biomes
 * under the disabler's id, and in each biome it lets the FeatureDisabler choose what to remove.
 * The disabler reloads its list for each biome the callback sees, then gets the biome's current
 * features, a way to read each holder's key, and the context's removeFeature to apply removals.
 */
package com.dranonor.minecraft.mods.adlods.modifiers;

import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.mods.adlods.ore.FeatureDisabler;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Removes the disabled features from every biome (Fabric).
 */
public class FeatureDisablerBM implements IBiomeModifier
{
    /**
     * Both the feature instance and its id are used, the id naming the modification.
     */
    protected final DeferredHolder<Feature<?>, FeatureDisabler> disabler;

    public FeatureDisablerBM(final DeferredHolder<Feature<?>, FeatureDisabler> disabler)
    {
        this.disabler = disabler;
    }

    @Override
    public void modify()
    {
        // Runs in REMOVALS, so it sees features added in Fabric's earlier additions phase.
        BiomeModifications.create(disabler.getId()).add(ModificationPhase.REMOVALS, BiomeSelectors.all(), (selection, modification) ->
        {
            // The list is read when the biomes are modified, which comes before any level loads its definitions.
            disabler.get().loadData();
            // The disabler gets the biome's features grouped by step. Holders without a key yield
            // an empty Optional from unwrapKey, and the disabler gets no key for them.
            disabler.get().onRemovePhase(selection.getBiome().getGenerationSettings().features(), Holder::unwrapKey,
                modification.getGenerationSettings()::removeFeature);
        });
    }
}
