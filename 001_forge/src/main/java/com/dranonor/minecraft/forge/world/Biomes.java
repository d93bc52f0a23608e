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

    public static Stream<net.minecraft.resources.ResourceKey<Biome>> resourceKeys()
    {
        return registry().keySet().stream().map(id -> net.minecraft.resources.ResourceKey.create(Registries.BIOME, id));
    }

    /**
     * The folder of the mod's per-biome config files.
     */
    public static java.nio.file.Path getConfigsBaseDir(final com.dranonor.minecraft.forge.core.IGameMod mod)
    {
        return mod.getConfigsDir().resolve("biomes");
    }

    /**
     * The biome's config file ("namespace_path"), naming its biome and whether its values are used
     * (enabled, for a new file); values already in the file stay.
     */
    public static com.dranonor.minecraft.forge.configs.UnitConfig createConfigFor(final com.dranonor.minecraft.forge.core.IGameMod mod, final BiomeId biome, final boolean enabled)
    {
        final String name = biome.toString().replace(':', '_').replace('/', '_');
        final com.dranonor.minecraft.forge.configs.UnitConfig config = com.dranonor.minecraft.forge.configs.UnitConfig.in(getConfigsBaseDir(mod), name);
        config.getStr(CATEGORY, "biome", biome.toString(), "The biome these values apply to");
        config.getBool(CATEGORY, "enabled", enabled, "Whether the values of this file are used");
        return config;
    }

    public static BiomeId readBiomeId(final com.dranonor.minecraft.forge.configs.UnitConfig config)
    {
        final String id = config.getStr(CATEGORY, "biome", "", "The biome these values apply to");
        return id.isBlank() ? BiomeId.EMPTY : BiomeId.from(new ResourceLocation(id.trim()));
    }

    public static boolean isConfigEnabled(final com.dranonor.minecraft.forge.configs.UnitConfig config)
    {
        return config.getBool(CATEGORY, "enabled", false, "Whether the values of this file are used");
    }

    private static final String CATEGORY = "Biome";
}
