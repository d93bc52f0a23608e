/*
 * Defines an ore whose generation settings come from a per-ore config, and places its veins by
 * walking an OreChain of positions. The constructor reads the ore id, generation mode, veins per
 * chunk and blocks per vein. It then builds the replacement list and adds the configured ore to it
 * with weight 1. generate routes each chain step back to this ore's replaceWithOre,
 * isValidPosition and canBeReplaced, and test runs that same path with testing set. The matches
 * and is methods compare the configured id against placed features, block states and tags.
 */
package com.dranonor.minecraft.mods.adlods.vanilla;

import com.dranonor.common.CommonPath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.IRelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.Dimensions;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.ore.CustomReplacements;
import com.dranonor.minecraft.mods.adlods.ore.OreChain;
import com.dranonor.minecraft.mods.adlods.ore.WeightedOre;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

//-------------------------------------------------------------------------

public class VanillaOre extends AbstractOre implements IRelatedUnit, Vein {
    /**
     * Passed as the allowed range when BlocksInVein is read; the default from Properties.size
     * always starts at 1.
     */
    public static final IntBounds VEIN_SIZE_BOUNDS = IntBounds.between(1, 1024);
    public static final IntBounds VEINS_IN_CHUNK_BOUNDS = IntBounds.between(1, 1024);

    //-------------------------------------------------------------------------

    public enum Generation {
        VANILLA,
        CUSTOM,
        NONE;

        /**
         * The lookup ignores case, so "custom" and "CUSTOM" both give CUSTOM; any unrecognized
         * value is logged as an error and falls back to VANILLA, which is also the default.
         */
        public static Generation from(UnitConfig config, String category, String comment) {
            String name = UnitConfig.getStr(config, category, "generation", "vanilla", comment);
            for (Generation type : Generation.values())
                if (type.name().equalsIgnoreCase(name))
                    return type;
            AdLods.getInstance().getLogger().error("Invalid generation type: " + name);
            return VANILLA;
        }
    }

    //-------------------------------------------------------------------------

    protected final UnitId oreId;
    /**
     * Read only once, in the constructor, so the stored value does not change after construction.
     */
    protected final Generation generation;
    protected final IntBounds veinsInChunk;
    protected final IntBounds blocksInVein;
    protected final CustomReplacements placements;

    //-------------------------------------------------------------------------

    public static class Properties<T extends Properties<T>> extends AbstractOre.Properties<T> {
        /**
         * Both stay ZERO unless size(...) or veins(...) is called, and they serve as the defaults
         * for BlocksInVein and VeinsInChunk.
         */
        public IntBounds size = IntBounds.ZERO;
        public IntBounds veins = IntBounds.ZERO;

        protected Properties(Class<T> selfClass) {
            super(selfClass);
            // Sets maxAttempts to 1 on the inherited miscellaneous settings, which generate later
            // hands to OreChain.
            miscellaneous.maxAttempts(1);
        }

        /**
         * dimension returns the self type T, so the result is cast back to Properties<?>.
         */
        public static Properties<?> overworld() {
            return (Properties<?>) new Properties<>(Properties.class).dimension(Dimensions.OVERWORLD);
        }

        public static Properties<?> nether() {
            return (Properties<?>) new Properties<>(Properties.class).dimension(Dimensions.THE_NETHER);
        }

        /**
         * Gives a fixed count: veins(8) yields the range 8 to 8.
         */
        public T veins(int max) {
            this.veins = IntBounds.between(max, max);
            return self;
        }

        /**
         * The lower end is always 1: size(12) yields 1 to 12 blocks per vein.
         */
        public T size(int max) {
            this.size = IntBounds.between(1, max);
            return self;
        }
    }

    //-------------------------------------------------------------------------

    public VanillaOre(UnitConfig config, Properties<?> props) {
        super(config, props);

        String category = getClassCategory();

        // The default is props.id, and the long string is the config comment describing the
        // accepted id and tag formats.
        this.oreId = UnitConfig.getUnitId(config, category, "oreId", props.id, "Id is a basic unit (block or item) identifier in <modId:unitName:meta> format.\n" +
                "ModId can be omitted for vanilla items. Meta can be omitted too if it equals 0.\n" +
                "UnitName must be lowercase, words separated by '_', words order - from particular to general (example: black_iron_ore).\n" +
                "Use '*' char or '[]' as meta value to specify all possible values (all block states).\n" +
                "To define multiple block states, you can use block properties. The format is <modId:blockName:[prop1=value1, prop2=value2]>\n" +
                "Also you may use tags. The format is <#modId:tagPath> (example: #c:ores/copper).\n");

        this.generation = Generation.from(config, category, "Generation type used for this ore. Possible values:\n" +
                "    VANILLA - vanilla generation without any changes,\n" +
                "    CUSTOM - generation according to this config,\n" +
                "    NONE - no generation at all.\n" +
                "Note that changing this setting requires a WORLD RESTART in order to update every biome's features.");

        this.veinsInChunk = UnitConfig.getIntBounds(config, category, "VeinsInChunk", props.veins, VEINS_IN_CHUNK_BOUNDS, "Number of ore veins to generate in each chunk.");
        this.blocksInVein = UnitConfig.getIntBounds(config, category, "BlocksInVein", props.size, VEIN_SIZE_BOUNDS, "Number of ore blocks in each vein.");

        // Custom entries are loaded first, with pickState resolving each block. The configured ore
        // is added only if pickState finds a state for oreId. If that lookup fails and no custom
        // entry loads, the list stays empty and isValid returns false.
        this.placements = CustomReplacements.createAndLoad(config, category, props.customReplacements, replaceableBlocks, block -> pickState(block));
        pickState(oreId).ifPresent(ore -> placements.addOre(new WeightedOre(ore, 1)));

        saveConfig();
    }

    //-------------------------------------------------------------------------

    @Override
    public CustomReplacements getPlacements() {
        return placements;
    }

    //-------------------------------------------------------------------------

    public UnitId getRelatedId() {
        return oreId;
    }

    public Generation getGeneration() {
        return generation;
    }

    /**
     * The name is the config file's name as returned by CommonPath.getFileNameOnly, so it depends
     * on the file and not on oreId.
     */
    public String getName() {
        return CommonPath.getFileNameOnly(config.getConfigFile().toPath());
    }

    public IntBounds getVeinsInChunk() {
        return veinsInChunk;
    }

    public IntBounds getBlocksInVein() {
        return blocksInVein;
    }

    //-------------------------------------------------------------------------

    @Override
    protected int generate(WorldGenLevel world, BlockPos start, int amount, boolean testing, Random random) {
        // A position is accepted only when both isValidPosition and canBeReplaced pass, each given
        // start as both reference positions. replaceWithOre uses the chain's own random, and the
        // returned value is the chain's count after generate().
        return new OreChain(world, start, amount, miscellaneous, random) {
            @Override
            public boolean replaceWithOre(BlockPos pos) {
                return VanillaOre.this.replaceWithOre(world, pos, testing, this.random);
            }

            protected boolean isValidBlock(BlockPos pos) {
                return VanillaOre.this.isValidPosition(world, pos, start, start, testing)
                        && VanillaOre.this.canBeReplaced(world, pos, start, start, testing);
            }
        }.generate().getCount();
    }

    /**
     * Follows the same path as real generation but with testing set to true, which reaches every
     * check and replaceWithOre.
     */
    @Override
    public int test(WorldGenLevel level, BlockPos startPos, int amount, Random random) {
        return generate(level, startPos, amount, true, random);
    }

    //-------------------------------------------------------------------------

    public boolean matches(Holder<PlacedFeature> holder) {
        return OreConfigurationProvider.of(holder).matches(getRelatedId());
    }

    public boolean matches(BlockState state) {
        return getRelatedId().matches(state);
    }

    public boolean is(TagKey<Block> tag) {
        // getFirstMatchedState may give null, and wrapping it in an Optional turns that case into
        // false instead of calling is on null.
        return Optional.ofNullable(getRelatedId().getFirstMatchedState()).filter(state -> state.is(tag)).isPresent();
    }

    @Override
    public boolean isValid() {
        // Reports the ore as invalid when it has no replacement entries.
        return !placements.isEmpty();
    }
}

//-------------------------------------------------------------------------
