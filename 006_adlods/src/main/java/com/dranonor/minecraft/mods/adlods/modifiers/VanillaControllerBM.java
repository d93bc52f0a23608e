/*
 * Connects the vanilla controller to Fabric's biome modification. A start callback first runs the
 * controller's BEFORE_EVERYTHING phase with no biome. Each biome then gets ADD during additions
 * and REMOVE during removals. Each pass runs the controller on a builder copied from the biome's
 * settings, compares each generation step before and after, and replays the differences through
 * Fabric's context by key.
 */
package com.dranonor.minecraft.mods.adlods.modifiers;

import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.mods.adlods.events.BiomeModificationStartCallback;
import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Runs the vanilla controller's biome-modifier phases on Fabric: its ADD phase among the additions and
 * its REMOVE phase among the removals, each change made through Fabric's context.
 */
public class VanillaControllerBM implements IBiomeModifier
{
    /**
     * Both the controller instance and its id are used; the id names the Fabric modification.
     */
    protected final DeferredHolder<Feature<?>, VanillaController> controller;

    public VanillaControllerBM(final DeferredHolder<Feature<?>, VanillaController> controller)
    {
        this.controller = controller;
    }

    @Override
    public void modify()
    {
        // Fired before Fabric modifies the biomes: the ores are loaded first, as in the BEFORE_EVERYTHING phase.
        BiomeModificationStartCallback.EVENT.register(registries -> controller.get().modify(null, BiomeModifier.Phase.BEFORE_EVERYTHING, null));
        // Registering both phases under one id means additions run before removals for each biome.
        BiomeModifications.create(controller.getId())
            .add(ModificationPhase.ADDITIONS, BiomeSelectors.all(), (selection, modification) -> apply(selection, modification, BiomeModifier.Phase.ADD))
            .add(ModificationPhase.REMOVALS, BiomeSelectors.all(), (selection, modification) -> apply(selection, modification, BiomeModifier.Phase.REMOVE));
    }

    /** Runs the phase on a copy of the biome's features, then makes the same changes through the context. */
    protected void apply(final BiomeSelectionContext selection, final BiomeModificationContext modification, final BiomeModifier.Phase phase)
    {
        // Features of the biome, one list per generation step, indexed by the step's ordinal.
        final var before = selection.getBiome().getGenerationSettings().features();
        // A separate copy, so the controller's edits never touch the biome directly and can be
        // compared against before.
        final var builder = new ModifiableBiomeInfo.BiomeInfo.Builder(selection.getBiome().getGenerationSettings());
        // BEFORE_EVERYTHING runs again here with this biome and builder, ahead of the requested
        // phase on the same builder.
        controller.get().modify(selection.getBiomeRegistryEntry(), BiomeModifier.Phase.BEFORE_EVERYTHING, builder);
        // The requested phase, ADD or REMOVE, edits the same builder.
        controller.get().modify(selection.getBiomeRegistryEntry(), phase, builder);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values())
        {
            // A step past the end of the list is treated as having no features. For example, a
            // biome listing 5 steps counts every later step as empty.
            final List<Holder<PlacedFeature>> old = step.ordinal() < before.size() ? before.get(step.ordinal()).stream().toList() : List.of();
            final List<Holder<PlacedFeature>> now = builder.getGenerationSettings().getFeatures(step);
            // Features present before but gone now are removed by key. A holder with no key is
            // skipped and stays in the biome.
            old.stream().filter(feature -> !now.contains(feature)).forEach(feature ->
                feature.unwrapKey().ifPresent(key -> modification.getGenerationSettings().removeFeature(step, key)));
            // New features are added by key. Membership uses List.contains, so matching relies on
            // holder equality.
            now.stream().filter(feature -> !old.contains(feature)).forEach(feature ->
                feature.unwrapKey().ifPresent(key -> modification.getGenerationSettings().addFeature(step, key)));
        }
    }
}
