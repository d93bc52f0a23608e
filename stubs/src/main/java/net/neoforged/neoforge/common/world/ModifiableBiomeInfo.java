// Stand-in for NeoForge's ModifiableBiomeInfo: a biome's settings as the biome modifiers edit them.
package net.neoforged.neoforge.common.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ModifiableBiomeInfo
{
    protected ModifiableBiomeInfo() {}

    /**
     * NeoForge's BiomeInfo also holds climate settings, special effects and mob spawn settings;
     * this one holds only the generation settings.
     */
    public record BiomeInfo(BiomeGenerationSettings generationSettings)
    {
        /** Edits a copy of a biome's settings; build() gives the edited settings. */
        public static class Builder
        {
            private final GenerationSettingsBuilder generationSettings;

            public Builder(final BiomeGenerationSettings settings) { this.generationSettings = new GenerationSettingsBuilder(settings); }

            public GenerationSettingsBuilder getGenerationSettings() { return generationSettings; }

            public GenerationSettingsBuilder generationSettings() { return generationSettings; }

            public BiomeInfo build() { return new BiomeInfo(new BiomeGenerationSettings(generationSettings.features.featuresByStep())); }
        }
    }

    /** The features of each generation step, as lists the modifiers change in place. */
    public static class GenerationSettingsBuilder
    {
        private final BiomeGenerationSettings features;

        GenerationSettingsBuilder(final BiomeGenerationSettings settings) { this.features = new BiomeGenerationSettings(settings.featuresByStep()); }

        public List<Holder<PlacedFeature>> getFeatures(final GenerationStep.Decoration step) { return features.featuresByStep().get(step.ordinal()); }

        public GenerationSettingsBuilder addFeature(final GenerationStep.Decoration step, final Holder<PlacedFeature> feature)
        {
            getFeatures(step).add(feature);
            return this;
        }

        public GenerationSettingsBuilder m_255419_(final GenerationStep.Decoration step, final Holder<PlacedFeature> feature) { return addFeature(step, feature); }
    }
}
