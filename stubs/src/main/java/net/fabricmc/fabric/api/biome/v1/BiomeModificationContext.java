// Stand-in for Fabric API's BiomeModificationContext: edits one biome's settings; placed features are named by their
// keys in the placed-feature registry.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeModificationContext
{
    private final GenerationSettingsContext generationSettings;

    public BiomeModificationContext(final RegistryAccess registries, final BiomeGenerationSettings settings)
    {
        this.generationSettings = new GenerationSettingsContext(registries.registryOrThrow(Registries.PLACED_FEATURE), settings);
    }

    public GenerationSettingsContext getGenerationSettings() { return generationSettings; }

    public static class GenerationSettingsContext
    {
        private final Registry<PlacedFeature> registry;
        private final BiomeGenerationSettings settings;

        GenerationSettingsContext(final Registry<PlacedFeature> registry, final BiomeGenerationSettings settings)
        {
            this.registry = registry;
            this.settings = settings;
        }

        public void addFeature(final GenerationStep.Decoration step, final ResourceKey<PlacedFeature> key)
        {
            final PlacedFeature feature = registry.get((net.minecraft.resources.ResourceLocation) key.location());
            if (feature == null) throw new IllegalArgumentException("No placed feature " + key.location());
            // Appends to the step's list in place; Fabric's context also rebuilds the biome's
            // derived feature data, such as flower features.
            settings.featuresByStep().get(step.ordinal()).add(new Holder.Reference<>(key, feature));
        }

        /** True when the feature was in the step. */
        public boolean removeFeature(final GenerationStep.Decoration step, final ResourceKey<PlacedFeature> key)
        {
            final List<Holder<PlacedFeature>> features = settings.featuresByStep().get(step.ordinal());
            return features.removeIf(holder -> holder.unwrapKey().map(key::equals).orElse(false));
        }

        /** True when the feature was in any step. */
        public boolean removeFeature(final ResourceKey<PlacedFeature> key)
        {
            boolean removed = false;
            for (final GenerationStep.Decoration step : GenerationStep.Decoration.values()) removed |= removeFeature(step, key);
            return removed;
        }
    }
}
