// Stand-in for Fabric API's BiomeModification: a mod's modifications of the biomes, each with a phase and a selector.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.impl.biome.modification.BiomeModificationImpl;
import net.minecraft.resources.ResourceLocation;

public class BiomeModification
{
    private final ResourceLocation id;

    BiomeModification(final ResourceLocation id) { this.id = id; }

    public BiomeModification add(final ModificationPhase phase, final Predicate<BiomeSelectionContext> selector,
                                 final BiConsumer<BiomeSelectionContext, BiomeModificationContext> modifier)
    {
        BiomeModificationImpl.INSTANCE.addModifier(id, phase, selector, modifier);
        return this;
    }
}
