// Stand-in for Fabric API's BiomeModifications: where mods declare how the biomes change.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications
{
    private BiomeModifications() {}

    public static BiomeModification create(final ResourceLocation id) { return new BiomeModification(id); }

    public static void addFeature(final Predicate<BiomeSelectionContext> selector, final GenerationStep.Decoration step,
                                  final ResourceKey<PlacedFeature> feature)
    {
        create(feature.location()).add(ModificationPhase.ADDITIONS, selector,
            (selection, modification) -> modification.getGenerationSettings().addFeature(step, feature));
    }
}
