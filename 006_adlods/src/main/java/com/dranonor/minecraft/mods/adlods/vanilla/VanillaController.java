/*
 * Runs ore-vein generation for vanilla-style ores from an optional set of ore units built from
 * config, stripping matching placed features from biomes and placing its own custom veins chunk by
 * chunk. The biome modifier's BEFORE_EVERYTHING phase loads the units if none are held, and the
 * ADD and REMOVE phases then call ores.get(), so loading has to come first. ADD registers
 * placedFeature under underground ores when any unit uses custom generation, and generateAt then
 * places those custom units. The static config values decide which veins are removed and whether
 * non-ore veins count.
 */
package com.dranonor.minecraft.mods.adlods.vanilla;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.IReloadableData;
import com.dranonor.minecraft.forge.units.RelatedUnitsInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.units.UnitsInit;
import com.dranonor.minecraft.forge.world.AbstractGenerator;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

/**
 * Processes all vanilla and overridden ores in the world.
 */
public final class VanillaController extends AbstractGenerator implements IReloadableData {

    public static ForgeConfigSpec.ConfigValue<Boolean> disableLargeVeins;
    /**
     * Chooses which class of veins the REMOVE phase strips, and through allowsCustomVeins whether
     * generateAt places custom units at all.
     */
    public static ForgeConfigSpec.ConfigValue<DisabledVeins> disabledVeins;
    /**
     * When true, asOreFeature accepts any feature with an ore configuration even if isOreBlock is
     * false.
     */
    public static ForgeConfigSpec.ConfigValue<Boolean> includeNonOreVeins;
    public static ForgeConfigSpec.ConfigValue<Boolean> fixOceanFloorHeightmap;

    private final AbstractForgeMod mod;
    /**
     * Empty until loadData and again after unloadOres; while empty, generateAt returns false and
     * streamOres yields nothing.
     */
    private Optional<VanillaOres> ores = Optional.empty();

    /**
     * Unit set with one default unit per BuiltIn constant, plus custom units built from extra
     * config files.
     */
    static class VanillaOres extends RelatedUnitsInit<VanillaOre, VanillaOres.BuiltIn> {
        enum BuiltIn implements IForgeEnum {

            /**
             * Overworld defaults: size, veins and altitude go to the properties builder; deepslate
             * is given the listed name, and only DIAMOND_ORE and ANCIENT_DEBRIS set
             * exposed(false).
             */
            DIRT (VanillaOre.Properties.overworld().size(33).veins( 7).altitude(  0, 160)),
            GRAVEL (VanillaOre.Properties.overworld().size(33).veins(14).altitude(-64, 319)),
            GRANITE (VanillaOre.Properties.overworld().size(33).veins( 8).altitude(0, 128)),
            DIORITE (VanillaOre.Properties.overworld().size(33).veins( 8).altitude(0, 128)),
            ANDESITE (VanillaOre.Properties.overworld().size(33).veins( 8).altitude(0, 128)),
            TUFF (VanillaOre.Properties.overworld().size(64).veins(2).altitude(-64,  0)),
            CLAY (VanillaOre.Properties.overworld().size(33).veins(46).altitude(-64, 256)),
            INFESTED_STONE (VanillaOre.Properties.overworld().deepslate("infested_deepslate").size(9).veins(14).altitude(-64, 63)),
            COAL_ORE (VanillaOre.Properties.overworld().deepslate("coal_ore").size(17).veins(50).altitude(0, 319)),
            COPPER_ORE (VanillaOre.Properties.overworld().deepslate("copper_ore").size(15).veins(16).altitude(-16, 112)),
            IRON_ORE (VanillaOre.Properties.overworld().deepslate("iron_ore").size(9).veins(110).altitude(-64, 384)),
            REDSTONE_ORE (VanillaOre.Properties.overworld().deepslate("redstone_ore").size(8).veins(8).altitude(-32, 16)),
            LAPIS_ORE (VanillaOre.Properties.overworld().deepslate("lapis_ore").size(7).veins(6).altitude(-32, 64)),
            GOLD_ORE (VanillaOre.Properties.overworld().deepslate("gold_ore").size(9).veins(8).altitude(-64, 32)),
            DIAMOND_ORE (VanillaOre.Properties.overworld().deepslate("diamond_ore").size(8).veins(8).altitude(-64, 16).exposed(false)),
            EMERALD_ORE (VanillaOre.Properties.overworld().deepslate("emerald_ore").size(3).veins(100).altitude(-16, 480)),

            /**
             * Nether defaults, built the same way from nether() properties.
             */
            MAGMA_BLOCK (VanillaOre.Properties.nether().size(33).veins(4).altitude(27, 36)),
            NETHER_QUARTZ_ORE (VanillaOre.Properties.nether().size(14).veins(16).altitude(10, 117)),
            NETHER_GOLD_ORE (VanillaOre.Properties.nether().size(10).veins(10).altitude(10, 117)),
            ANCIENT_DEBRIS (VanillaOre.Properties.nether().size(3).veins(2).altitude(8, 119).exposed(false)),
            SOUL_SAND (VanillaOre.Properties.nether().size(12).veins(12).altitude(1, 31)),
            BLACKSTONE (VanillaOre.Properties.nether().size(33).veins(2).altitude(5, 31)),

            ;

            final VanillaOre.Properties<?> props;
            BuiltIn(VanillaOre.Properties<?> props) {
                this.props = props.emptyToEnumId(this, false);
            }
        }

        public VanillaOres(AbstractForgeMod mod) {
            super(mod, BuiltIn.class);
        }

        @Override
        public VanillaOre createDefaultUnitFrom(UnitConfig config, VanillaOres.BuiltIn e) {
            return new VanillaOre(config, e.props);
        }

        @Override
        public VanillaOre createCustomUnitFrom(UnitConfig config, String name) {
            // The id is taken from the config file's path rather than the name argument, and
            // custom units always start from overworld properties.
            UnitId id = UnitId.from(config.getConfigFile().toPath());
            return new VanillaOre(config, VanillaOre.Properties.overworld().id(id));
        }
    }

    public VanillaController(AbstractForgeMod mod) {
        super(mod);
        this.mod = mod;
    }

    /**
     * Replaces any held set with a freshly built one and runs onPostInit on it, so a second call
     * rebuilds everything.
     */
    public void loadData() {
        ores = Optional.of(new VanillaOres(mod));
        ores.get().onPostInit();
    }

    public void unloadOres() {
        ores = Optional.empty();
    }

    /**
     * Returns true only if at least one block was placed in this chunk; with no loaded units it
     * does nothing.
     */
    public boolean generateAt(WorldGenLevel level, ChunkPos chunk, Random random) {
        if (ores.isEmpty()) {
            return false;
        }

        // A unit takes part only if it uses CUSTOM generation, the config allows custom veins, the
        // level is a permitted dimension and the unit reports itself valid.
        var passed = ores.get().streamAll()
            .filter(ore -> ore.getGeneration() == VanillaOre.Generation.CUSTOM
                && disabledVeins.get().allowsCustomVeins()
                && ore.inAllowedDimenstion(level)
                && ore.isValid()
            )
            .collect(Collectors.toList());
        // Shuffling with the chunk's random means the order of ores is not fixed by registration
        // order.
        Collections.shuffle(passed, random);
        int count = 0;

        final ChunkBounds chunkBounds = ChunkBounds.from(level, chunk);

        for (final var ore : passed) {
            // TODO upper limit?
            int maxVeins = ore.getVeinsInChunk().randomBetween(random);
            for (int veins = 0; veins < maxVeins; ++veins) {
                int amount = ore.getBlocksInVein().randomBetween(random);
                // TODO upper limit?
                for (int attempts = 0; attempts < ore.getMiscellaneous().maxAttempts; ++attempts) {
                    // x and z come from the chunk's bounds, so veins start inside this chunk.
                    int x = chunkBounds.getX().randomBetween(random);
                    int z = chunkBounds.getZ().randomBetween(random);
                    // The altitude range is looked up for the chosen column, so it can differ
                    // between x, z positions.
                    int y = ore.altitudeBounds().get(level, x, z).randomBetween(random);
                    var pos = new BlockPos(x, y, z);
                    int generated = ore.generate(level, pos, amount, false, random);
                    count += generated;
                    if (generated > 0) {
                        break;
                    }
                }
            }
        }

        return count > 0;
    }

    public Stream<VanillaOre> streamOres() {
        // Yields an empty stream while no units are loaded.
        return ores.stream().flatMap(UnitsInit::streamAll);
    }

    public Optional<VanillaOre> findOreByName(String name) {
        // Exact, case-sensitive name match; the first match wins.
        return streamOres().filter(ore -> ore.getName().equals(name)).findFirst();
    }

    @Override
    public MapCodec<VanillaController> codec() {
        return AdLods.getInstance().codecs.vanillaController.get();
    }

    @Override
    public void modify(Holder<Biome> biome, BiomeModifier.Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only three phases are acted on; any other phase is left alone.
        switch (phase) {
            case BEFORE_EVERYTHING :
                // Loads only when empty, so a set that is already loaded is kept rather than
                // rebuilt for every biome.
                if (ores.isEmpty()) { loadData(); }
                break;
            case ADD :
                // Adds placedFeature whenever any custom unit exists, whatever disabledVeins says;
                // generateAt applies that setting later.
                if (ores.get().streamAll().anyMatch(ore -> ore.getGeneration() == VanillaOre.Generation.CUSTOM)) {
                    builder.getGenerationSettings().m_255419_(GenerationStep.Decoration.UNDERGROUND_ORES, placedFeature);
                }
                break;
            case REMOVE :
                // Both stages are scanned, so features in either list go through the same removal.
                for (var stage : new GenerationStep.Decoration[]{GenerationStep.Decoration.UNDERGROUND_ORES, GenerationStep.Decoration.UNDERGROUND_DECORATION}) {
                    List<Holder<PlacedFeature>> features = builder
                        .getGenerationSettings()
                        .getFeatures(stage);

                    // Remove modded and custom veins
                    ores.get().streamAll()
                        .filter(ore -> ore.getGeneration() != VanillaOre.Generation.VANILLA)
                        .forEach(ore -> features.removeIf(ore::matches));

                    // Remove the veins disabled in the configuration
                    switch (disabledVeins.get()) {
                        // NONE and CUSTOM fall to default and remove nothing more; CUSTOM takes
                        // effect through allowsCustomVeins in generateAt.
                        case VANILLA -> features.removeIf(this::isVanillaOreFeature);
                        case MODDED -> features.removeIf(this::isModdedOreFeature);
                        // ALL and ALL_BUT_CUSTOM both remove every ore feature here; they differ
                        // only in whether generateAt still places custom units.
                        case ALL, ALL_BUT_CUSTOM -> features.removeIf(this::isOreFeature);
                        case ALL_BUT_VANILLA -> features.removeIf(this::isOreFeatureButNotVanilla);
                        case ALL_BUT_MODDED -> features.removeIf(this::isOreFeatureButNotModded);
                        default -> { }
                    }
                }
                break;
            default:
                break;
        }
    }

    /** Returns the feature's ore configuration provider if the feature counts as an ore vein. */
    private Optional<OreConfigurationProvider> asOreFeature(Holder<PlacedFeature> featureHolder) {
        // A feature counts only if it has an ore configuration, and then only if
        // includeNonOreVeins is on or its block is an ore block.
        final var provider = OreConfigurationProvider.of(featureHolder);
        return provider.getOreConfiguration().isPresent()
            && (includeNonOreVeins.get() || provider.isOreBlock())
            ? Optional.of(provider) : Optional.empty();
    }

    private boolean isOreFeature (Holder<PlacedFeature> featureHolder) {
        return asOreFeature(featureHolder).isPresent();
    }

    /**
     * Vanilla means the feature's first target block state matches some VANILLA unit; a feature
     * with no target state counts as false.
     */
    private boolean isVanillaOreFeature (Holder<PlacedFeature> featureHolder) {
        return asOreFeature(featureHolder)
            .flatMap(OreConfigurationProvider::getFirstTargetBlockState)
            .map(state -> ores.get().streamAll()
                .filter(ore -> ore.getGeneration() == VanillaOre.Generation.VANILLA)
                .anyMatch(ore -> ore.matches(state)))
            .orElse(false);
    }

    private boolean isOreFeatureButNotVanilla (Holder<PlacedFeature> featureHolder) {
        return isOreFeature(featureHolder) && !isVanillaOreFeature(featureHolder);
    }

    /**
     * Modded means no unit of any kind matches the first target state, so a block claimed by a
     * custom unit is not modded.
     */
    private boolean isModdedOreFeature (Holder<PlacedFeature> featureHolder) {
        return asOreFeature(featureHolder)
            .flatMap(OreConfigurationProvider::getFirstTargetBlockState)
            .map(state -> ores.get().streamAll()
                .noneMatch(ore -> ore.matches(state)))
            .orElse(false);
    }

    /**
     * True for ore features whose first target state some unit matches, or that have no target
     * state.
     */
    private boolean isOreFeatureButNotModded (Holder<PlacedFeature> featureHolder) {
        return isOreFeature(featureHolder) && !isModdedOreFeature(featureHolder);
    }

    /**
     * Each value's quoted text describes which veins it disables.
     */
    public enum DisabledVeins {
        NONE,             // "Keep all ores"
        VANILLA,          // "Disable only vanilla ores"
        CUSTOM,           // "Disable only custom ores"
        MODDED,           // "Disable only modded ores"
        ALL,              // "Disable all vanilla, custom and modded ores"
        ALL_BUT_CUSTOM,   // "Disable all vanilla and modded ores"
        ALL_BUT_VANILLA,  // "Disable all modded and custom ores"
        ALL_BUT_MODDED;   // "Disable all vanilla and custom ores"

        /**
         * True exactly for the modes whose description keeps custom ores: NONE, VANILLA, MODDED
         * and ALL_BUT_CUSTOM.
         */
        public boolean allowsCustomVeins() {
            return switch (this) {
                case NONE, VANILLA, MODDED, ALL_BUT_CUSTOM -> true;
                default -> false;
            };
        }
    }
}
