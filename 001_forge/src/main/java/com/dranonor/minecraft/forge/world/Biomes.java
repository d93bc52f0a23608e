package com.dranonor.minecraft.forge.world;

import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * The game's biomes, found by name or tag.
 */
public final class Biomes
{
    private Biomes() {}

    private static Registry<Biome> registry()
    {
        return RegistryAccess.BUILT_IN.registryOrThrow(Registries.BIOME);
    }

    /** The biome registered under the name (case-insensitive, "minecraft" when no namespace is given); EMPTY when none is. */
    public static BiomeId getByName(final String name)
    {
        final ResourceLocation id = new ResourceLocation(name.trim().toLowerCase(Locale.ROOT));
        return registry().containsKey(id) ? BiomeId.from(id) : BiomeId.EMPTY;
    }

    /** The biomes of the tag ("#namespace:path", or without the '#'). */
    public static Stream<BiomeId> byTag(final String tag)
    {
        final String name = tag.trim().toLowerCase(Locale.ROOT);
        final TagKey<Biome> key = TagKey.create(Registries.BIOME, new ResourceLocation(name.startsWith("#") ? name.substring(1) : name));
        final Registry<Biome> registry = registry();
        return registry.keySet().stream().map(ResourceLocation.class::cast)
            .filter(id -> registry.isInTag(key, registry.get(id))).map(BiomeId::from);
    }
}
