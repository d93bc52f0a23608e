// Stand-in for Minecraft's BiomeGenerationSettings: the placed features of a biome, listed per generation step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings
{
    private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

    public BiomeGenerationSettings() { this(List.of()); }

    public BiomeGenerationSettings(final List<? extends List<Holder<PlacedFeature>>> features)
    {
        for (int i = 0; i < GenerationStep.Decoration.values().length; i++)
            this.features.add(i < features.size() ? new ArrayList<>(features.get(i)) : new ArrayList<>());
    }

    /** The features of each step, by the step's ordinal. */
    public List<List<Holder<PlacedFeature>>> featuresByStep() { return features; }

    public List<HolderSet<PlacedFeature>> features() { return features.stream().map(HolderSet::direct).toList(); }
}
