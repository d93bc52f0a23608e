// Stand-in for Fabric API's BiomeModificationImpl: keeps the declared modifications and applies them to every biome,
// phase by phase, when the server's world generation is finalized.
package net.fabricmc.fabric.impl.biome.modification;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeModificationImpl
{
    public static final BiomeModificationImpl INSTANCE = new BiomeModificationImpl();

    private record Modifier(ResourceLocation id, ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                            BiConsumer<BiomeSelectionContext, BiomeModificationContext> modifier) {}

    private final List<Modifier> modifiers = new ArrayList<>();

    public void addModifier(final ResourceLocation id, final ModificationPhase phase, final Predicate<BiomeSelectionContext> selector,
                            final BiConsumer<BiomeSelectionContext, BiomeModificationContext> modifier)
    {
        modifiers.add(new Modifier(id, phase, selector, modifier));
    }

    @SuppressWarnings("unchecked")
    public void finalizeWorldGen(final RegistryAccess registries)
    {
        final Registry<Biome> biomes = registries.registryOrThrow(Registries.BIOME);
        for (final ResourceLocation id : List.copyOf(biomes.keySet()))
        {
            final Biome biome = biomes.get(id);
            final BiomeSelectionContext selection = new BiomeSelectionContext(
                new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), biome));
            final BiomeModificationContext modification = new BiomeModificationContext(registries, biome.getGenerationSettings());
            // Within one phase, modifiers run in the order addModifier received them. Fabric API
            // sorts the modifiers of a phase by their id.
            for (final ModificationPhase phase : ModificationPhase.values())
                for (final Modifier modifier : modifiers)
                    if (modifier.phase == phase && modifier.selector.test(selection)) modifier.modifier.accept(selection, modification);
        }
    }
}
