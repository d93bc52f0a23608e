// The stand-in's world generation content and the loaders' part in it: the vanilla ore features of the one biome
// (plains), and, when the server starts, the biome modifiers of the running loader applied to every biome (NeoForge
// and Forge: the data packs' biome_modifier files decoded through the registered codecs, phase by phase; Fabric: the
// declared biome modifications).
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.impl.biome.modification.BiomeModificationImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Worldgen
{
    private static Holder.Reference<Biome> plains;

    private Worldgen() {}

    //==================================================================================================================
    // Content

    /** The plains biome, with the vanilla ore veins in its underground ores step. */
    public static synchronized Holder.Reference<Biome> plains()
    {
        if (plains == null)
        {
            final List<List<Holder<PlacedFeature>>> steps = new ArrayList<>();
            for (int i = 0; i <= GenerationStep.Decoration.UNDERGROUND_ORES.ordinal(); i++) steps.add(new ArrayList<>());
            final List<Holder<PlacedFeature>> ores = steps.get(GenerationStep.Decoration.UNDERGROUND_ORES.ordinal());
            ores.add(ore("ore_dirt", Blocks.DIRT, null, 33, 7, 0, 160));
            ores.add(ore("ore_gravel", Blocks.GRAVEL, null, 33, 14, -64, 319));
            ores.add(ore("ore_coal", Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE, 17, 20, 0, 128));
            ores.add(ore("ore_iron", Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, 9, 10, -64, 72));
            ores.add(ore("ore_gold", Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, 9, 4, -64, 32));
            ores.add(ore("ore_diamond", Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE, 8, 7, -64, 16));
            final Biome biome = Registry.register(BuiltInRegistries.BIOME, Biomes.PLAINS.location(), new Biome(new BiomeGenerationSettings(steps)));
            plains = new Holder.Reference<>(Biomes.PLAINS, biome);
        }
        return plains;
    }

    /** A vein of the ore in stone (and of the deepslate ore in deepslate), tried count times a chunk between minY and maxY. */
    private static Holder<PlacedFeature> ore(final String name, final Block ore, final Block deepslateOre, final int size, final int count,
                                             final int minY, final int maxY)
    {
        final List<OreConfiguration.TargetBlockState> targets = new ArrayList<>();
        targets.add(OreConfiguration.target(state -> state.is(BlockTags.STONE_ORE_REPLACEABLES), ore.defaultBlockState()));
        if (deepslateOre != null) targets.add(OreConfiguration.target(state -> state.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES), deepslateOre.defaultBlockState()));
        final ConfiguredFeature<?, ?> configured = Registry.register(BuiltInRegistries.CONFIGURED_FEATURE, new ResourceLocation(name),
            new ConfiguredFeature<>(Feature.ORE, new OreConfiguration(targets, size)));
        final PlacementModifier inChunk = (level, random, pos) -> IntStream.range(0, count).mapToObj(i -> new BlockPos(
            (pos.getX() & ~15) + random.nextInt(16), minY + random.nextInt(maxY - minY + 1), (pos.getZ() & ~15) + random.nextInt(16)));
        final PlacedFeature placed = Registry.register(BuiltInRegistries.PLACED_FEATURE, new ResourceLocation(name),
            new PlacedFeature(Holder.direct(configured), List.of(inChunk)));
        return new Holder.Reference<>(ResourceKey.create(Registries.PLACED_FEATURE, new ResourceLocation(name)), placed);
    }

    //==================================================================================================================
    // Biome modifiers

    /** Applies the running loader's biome modifiers to every biome. */
    @SuppressWarnings("unchecked")
    public static void applyBiomeModifiers(final RegistryAccess registries)
    {
        plains();
        loadWorldgenData();
        if (ModLoading.current == ModLoading.Loader.FABRIC)
        {
            BiomeModificationImpl.INSTANCE.finalizeWorldGen(registries);
            return;
        }
        final String folder = ModLoading.current == ModLoading.Loader.FORGE ? "forge" : "neoforge";
        final Registry<MapCodec<? extends BiomeModifier>> codecs = registries.registryOrThrow(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
        final List<BiomeModifier> modifiers = new ArrayList<>();
        for (final String type : biomeModifierTypes(folder))
        {
            final MapCodec<? extends BiomeModifier> codec = codecs.get(new ResourceLocation(type));
            if (codec == null) throw new IllegalStateException("Unknown biome modifier type " + type);
            // decode here takes no input, so each biome_modifier file contributes only its type
            // and none of its other fields reach the modifier, unlike the game, where the type's
            // MapCodec reads those fields from the file's JSON.
            modifiers.add(codec.decode());
        }
        final Registry<Biome> biomes = registries.registryOrThrow(Registries.BIOME);
        for (final ResourceLocation id : List.copyOf(biomes.keySet()))
        {
            final Biome biome = biomes.get(id);
            final Holder<Biome> holder = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), biome);
            final ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder(biome.getGenerationSettings());
            for (final BiomeModifier.Phase phase : BiomeModifier.Phase.values())
                for (final BiomeModifier modifier : modifiers) modifier.modify(holder, phase, builder);
            biome.setGenerationSettings(builder.build().generationSettings());
        }
    }

    /**
     * The data packs' configured features ({"type": feature id}, features without settings) and placed features
     * ({"feature": configured feature id}, placed once at each chunk's origin), registered under their file's id.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadWorldgenData()
    {
        dataFiles("worldgen", "configured_feature", (id, json) ->
        {
            if (BuiltInRegistries.CONFIGURED_FEATURE.containsKey(id)) return;
            final Feature feature = BuiltInRegistries.FEATURE.get(new ResourceLocation(json.get("type").getAsString()));
            // Every configured feature gets the empty NoneFeatureConfiguration and the file's
            // config object is never read, unlike vanilla, which decodes the config with the
            // feature's own codec.
            Registry.register(BuiltInRegistries.CONFIGURED_FEATURE, id, new ConfiguredFeature(feature, net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.INSTANCE));
        });
        dataFiles("worldgen", "placed_feature", (id, json) ->
        {
            if (BuiltInRegistries.PLACED_FEATURE.containsKey(id)) return;
            final ConfiguredFeature<?, ?> feature = BuiltInRegistries.CONFIGURED_FEATURE.get(new ResourceLocation(json.get("feature").getAsString()));
            // The file's placement list is ignored and the feature gets no placement modifiers,
            // unlike vanilla, which decodes each placement modifier listed there.
            Registry.register(BuiltInRegistries.PLACED_FEATURE, id, new PlacedFeature(Holder.direct(feature), List.of()));
        });
    }

    /** The "type" of every data/<namespace>/<folder>/biome_modifier/*.json on the class path. */
    private static List<String> biomeModifierTypes(final String folder)
    {
        final List<String> types = new ArrayList<>();
        dataFiles(folder, "biome_modifier", (id, json) -> types.add(json.get("type").getAsString()));
        return types;
    }

    /** Hands each data/<namespace>/<folder>/<kind>/<name>.json of the class path, with its id namespace:name, to the reader. */
    private static void dataFiles(final String folder, final String kind, final java.util.function.BiConsumer<ResourceLocation, com.google.gson.JsonObject> reader)
    {
        try
        {
            for (final URL url : Collections.list(Worldgen.class.getClassLoader().getResources("data")))
            {
                final URI uri = url.toURI();
                Path data;
                if ("jar".equals(uri.getScheme()))
                {
                    FileSystem jar;
                    try { jar = FileSystems.newFileSystem(uri, Map.of()); }
                    catch (final FileSystemAlreadyExistsException e) { jar = FileSystems.getFileSystem(uri); }
                    data = jar.getPath("/data");
                }
                else data = Path.of(uri);
                try (Stream<Path> files = Files.walk(data))
                {
                    for (final Path file : files.filter(f -> f.toString().endsWith(".json") && f.getNameCount() >= 4
                        && f.getParent().getFileName().toString().equals(kind)
                        && f.getParent().getParent().getFileName().toString().equals(folder)).sorted().toList())
                    {
                        final String namespace = file.getParent().getParent().getParent().getFileName().toString();
                        final String name = file.getFileName().toString().replace(".json", "");
                        try (Reader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8))
                        {
                            reader.accept(new ResourceLocation(namespace, name), JsonParser.parseReader(in).getAsJsonObject());
                        }
                    }
                }
            }
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
        catch (final java.net.URISyntaxException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
