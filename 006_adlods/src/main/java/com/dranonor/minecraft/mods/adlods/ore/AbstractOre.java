/*
 * Base for ore generators: it reads per-ore settings from a UnitConfig and supplies the placement
 * checks that subclasses use while building veins. The constructor turns the builder's Properties
 * defaults into config-backed dimension and biome lists, altitude bounds, replaceable blocks and
 * miscellaneous flags. Subclasses supply generate, test and getPlacements. replaceWithOre asks the
 * placements for an ore that fits the block at a position and places it through placeAndUpdate.
 * isValidPosition and canBeReplaced gate each vein block by region radius, height, biome, exposure
 * and replaceability. A testing flag relaxes several of these checks and measures height around
 * the vein start.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.DimensionId;
import com.dranonor.minecraft.forge.world.Dimensions;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.world.Altitude;
import com.dranonor.minecraft.mods.adlods.world.AltitudeBounds;
import com.dranonor.minecraft.mods.adlods.world.BiomeBlackWhiteList;

import java.util.Optional;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class AbstractOre implements IHaveConfig {

    protected final UnitConfig config;
    protected final BiomeBlackWhiteList biomes;
    protected final CommonCollect.BlackWhiteList<DimensionId> dimensions;
    protected final AltitudeBounds altitudeBounds;
    /**
     * Consulted only for the origin block when strictStart is set and not testing; every other
     * position asks the placements instead.
     */
    protected final BlockStatesSet replaceableBlocks;
    protected final Miscellaneous miscellaneous;

    //-----------------------------------------------------------------

    public static class Properties<T extends Properties<T>>
        extends RelatedUnit.Properties<T> {

        /**
         * Both bounds default to ABS_ZERO until altitude(...) is called.
         */
        public Altitude altitudeMin = Altitude.ABS_ZERO;
        public Altitude altitudeMax = Altitude.ABS_ZERO;
        public String[] replaceableBlocks = new String[0];
        public String[] allowedDimensions = new String[0];
        public String[] customReplacements = new String[0];
        public Miscellaneous.Properties<?> miscellaneous = Miscellaneous.Properties.of();

        protected Properties(Class<T> selfClass) {
            super(selfClass);
        }

        /**
         * Overwrites both allowedDimensions and replaceableBlocks with a single entry each, taken
         * from the given Dimensions constant.
         */
        public T dimension(Dimensions dimension) {
            return allowedDimensions(dimension.dimensionId.toResourceLocation().toString())
                .replaceableBlocks(dimension.replaceableBlockId.toString());
        }

        /**
         * Uses the ABS reference point, so altitude(-64, 16) makes two absolute Altitude values.
         */
        public T altitude(int min, int max) {
            altitude(min, max, Altitude.ReferencePoint.ABS);
            return self;
        }

        public T altitude(int min, int max, Altitude.ReferencePoint referencePoint) {
            altitudeMin = new Altitude(referencePoint, min);
            altitudeMax = new Altitude(referencePoint, max);
            return self;
        }

        /**
         * Stores the given array itself and replaces any earlier list rather than adding to it.
         */
        public T allowedDimensions(String... dimensions) {
            allowedDimensions = dimensions;
            return self;
        }

        /**
         * The ore name is kept as given when it already contains "deepslate". For example,
         * "deepslate_iron_ore" yields "#minecraft:deepslate_ore_replaceables ->
         * deepslate_iron_ore". Otherwise the name is built by Names.registry().join. The result
         * replaces the whole customReplacements array, so any earlier entries are lost.
         */
        public T deepslate(String ore) {
            String target = "#minecraft:deepslate_ore_replaceables";
            String replacement = ore.contains("deepslate") ? ore : Names.registry().join("deepslate", ore);
            return customReplacements(target + " -> " + replacement);
        }

        public T replaceableBlocks(String... blocks) {
            this.replaceableBlocks = blocks;
            return self;
        }

        /**
         * Replaces the array; it does not append.
         */
        public T customReplacements(String... list) {
            customReplacements = list;
            return self;
        }

        /**
         * Only forwards the flag to the nested miscellaneous builder; the ore reads it later
         * through Miscellaneous.of.
         */
        public T exposed(boolean value) {
            miscellaneous.exposed(value);
            return self;
        }
    }

    //-----------------------------------------------------------------

    public AbstractOre(UnitConfig config, Properties<?> props) {
        // Every config key below is read under this category, so each subclass keeps its settings
        // apart.
        var category = getClassCategory();

        this.config = config;
        // The builder's allowedDimensions serve as defaults; the config value, once set, wins. An
        // empty result means "any dimension" in inAllowedDimenstion.
        this.dimensions = Dimensions.from(config, category, "List of dimensions which this ore can be generated in.",
            new String[0], props.allowedDimensions);
        this.biomes = new BiomeBlackWhiteList(config, category, "List of biomes which this ore can be generated in.");
        // The help text describes the three reference-point markers that the config value accepts
        // besides plain absolute numbers.
        this.altitudeBounds = new AltitudeBounds(config, category, props.altitudeMin, props.altitudeMax,
            "Altitude bounds within which this ore can be generated.\n" +
                "To set a value relative to ground level (including ocean floor), enclose it in underscores (example: _-24_)\n" +
                "To set a value relative to global sea level, enclose it in tildes (example: ~-24~)\n" +
                "To set a value relative to a surface level (ground or water), enclose it in equal signs (example: =-24=)");
        // The raw strings are read under the key "replaceableBlocks", with the builder's array as
        // default, and then parsed into block states.
        this.replaceableBlocks = BlockStatesSet.parseFrom(
            UnitConfig.getStrArray(config, category, "replaceableBlocks", props.replaceableBlocks,
                "List of blocks that can be replaced with this ore."));
        this.miscellaneous = Miscellaneous.of(config, category, props.miscellaneous);
    }

    //-----------------------------------------------------------------

    protected abstract int generate(WorldGenLevel level, BlockPos pos, int size, boolean testing, Random random);

    public abstract int test(WorldGenLevel level, BlockPos pos, int size, Random random);

    //-----------------------------------------------------------------

    public abstract boolean isValid();

    /**
     * With corners, this is a 3x3 chunk square; without them, it is a plus shape. For example,
     * with center (0,0): chunk (1,1) passes only when include_corners is true, and (0,1) passes
     * either way.
     */
    public static boolean inAdjacentChunk(BlockPos pos, ChunkPos center, boolean include_corners) {
        var check = new ChunkPos(pos);
        var x_dist = Math.abs(center.f_45578_ - check.f_45578_);
        var z_dist = Math.abs(center.f_45579_ - check.f_45579_);
        return include_corners ?
            x_dist <= 1 && z_dist <= 1 :
            (x_dist == 0 && z_dist <= 1) || (z_dist == 0 && x_dist <= 1);
    }

    /**
     * Entries are trimmed and blank ones skipped. A parse failure is logged and skipped, so one
     * bad entry does not drop the rest. An entry for which the parser returns empty is dropped
     * without a log.
     */
    public static CommonCollect.WeightedList<WeightedOre> parseOresFrom(
        String[] array, Function<UnitId, Optional<BlockState>> mapper) {
        var ores = new CommonCollect.WeightedList<WeightedOre>();
        final var parser = new OreParser(mapper);
        for (String str : array) {
            str = str.trim();
            if (str.isEmpty())
                continue;
            try {
                parser.getOre(str).ifPresent(ores::add);
            } catch(Exception e) {
                parser.logError(AdLods.getInstance(), "ore", str, e);
            }
        }
        return ores;
    }

    /**
     * A radius of 1 allows the 3x3 chunks centred on the start chunk.
     */
    public static boolean withinGenRegion(ChunkPos chunk, ChunkPos start) {
        return withinRadius(chunk, start, 1);
    }

    /**
     * A square test per axis. For example, with center (5,5): chunk (6,4) is inside radius 1, and
     * (7,5) is not.
     */
    public static boolean withinRadius(ChunkPos chunk, ChunkPos center, int radius) {
        var x_dist = Math.abs(center.f_45578_ - chunk.f_45578_);
        var z_dist = Math.abs(center.f_45579_ - chunk.f_45579_);
        return x_dist <= radius && z_dist <= radius;
    }

    //-----------------------------------------------------------------

    public UnitConfig getConfig() {
        return this.config;
    }

    public AltitudeBounds altitudeBounds() {
        return this.altitudeBounds;
    }

    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    public abstract AbstractOrePlacements getPlacements();

    /**
     * An empty dimension list allows every dimension.
     */
    public boolean inAllowedDimenstion(ServerLevelAccessor level) {
        return dimensions.isEmpty() || dimensions.isAllowed(DimensionId.from(level.m_6018_()));
    }

    /**
     * An empty biome list allows everything and skips the heightmap lookup. With surfaceBiomes
     * set, the biome is checked at the position m_5452_ returns for the MOTION_BLOCKING_NO_LEAVES
     * heightmap, not at the ore's own depth.
     */
    public boolean inAllowedBiome(LevelAccessor level, BlockPos pos) {
        if (biomes.isEmpty()) return true;
        if (miscellaneous.surfaceBiomes) {
            pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
        }
        return biomes.isAllowed(level, pos);
    }

    protected boolean isAllowedOre(BlockState state) {
        // Uses only the path of the block's registry name; the namespace is ignored.
        final var name = ForgeBlock.getRegistryName(state.m_60734_()).m_135815_();
        // For example, "nether_gold_ore" needs the nether to be allowed. "end_stone_ore" needs the
        // end, but "ender_ore" falls to the default because it lacks the "end_" prefix. Every
        // other name is accepted.
        if (name.contains("nether")) {
            return dimensions.isAllowed(Dimensions.THE_NETHER.dimensionId);
        } else if (name.startsWith("end_")) {
            return dimensions.isAllowed(Dimensions.THE_END.dimensionId);
        } else {
            return true;
        }
    }

    /**
     * Tries the id's first matched state. If that is missing or rejected by isAllowedOre, it tries
     * the m_49966_ state of each block whose states all match, then any single matched state. The
     * first state that passes the filter wins.
     */
    protected Optional<BlockState> pickState(UnitId oreId) {
        Predicate<BlockState> filter = this::isAllowedOre;
        return Optional.ofNullable(oreId.getFirstMatchedState())
            .filter(filter)
            .or(() -> Optional.ofNullable(oreId.getAllMatchedBlockStates())
                .flatMap(set ->
                    set.getBlocksWithAllStates().stream()
                        .map(Block::m_49966_)
                        .filter(filter)
                        .findFirst()
                        .or(() -> set.stream()
                            .filter(filter)
                            .findFirst())));
    }

    //-----------------------------------------------------------------

    public boolean replaceWithOre(LevelAccessor level, BlockPos pos, boolean testing, Random random) {
        return replaceWithOre(level, pos, getPlacements(), testing, random);
    }

    public boolean replaceWithOre(
        LevelAccessor level, BlockPos pos, AbstractOrePlacements placements, boolean testing, Random random) {
        final var replaceableBlock = level.m_8055_(pos);

        Optional<WeightedOre> pickedOre;
        // When testing, a block that passes m_60795_ but is not replaceable still draws from the
        // general ore list, so test veins fill those spots. Otherwise the ore is chosen to fit the
        // block actually present.
        if (testing && replaceableBlock.m_60795_() && !placements.isReplaceable(replaceableBlock)) {
            pickedOre = placements.pickOre(random);
        } else {
            pickedOre = placements.pickOreFor(replaceableBlock, random);
        }

        // True only when an ore was picked and placeAndUpdate accepted it. The picked ore's
        // isSimulation flag decides whether anything is written.
        return pickedOre.filter(ore ->
            placeAndUpdate(level, pos, ore.getBlockState(), ore.isSimulation())).isPresent();
    }

    /**
     * Simulation only runs the canBePlaced check. A real placement writes with flags 18 and
     * updates the fluid only after the write succeeds.
     */
    public boolean placeAndUpdate(LevelAccessor level, BlockPos pos, BlockState state, boolean simulate) {
        if (simulate) {
            return canBePlaced(state, level, pos);
        } else if (canBePlaced(state, level, pos) && level.m_7731_(pos, state, 18)) {
            updateFluidState(level, pos, state);
            return true;
        } else {
            return false;
        }
    }

    protected void updateFluidState(LevelAccessor level, BlockPos pos, BlockState state) {
        // Skipped for states whose fluid state passes m_76178_. Otherwise that fluid is handed to
        // m_186469_ with a random delay drawn from the level's random source.
        if (!state.m_60819_().m_76178_()) {
            level.m_186469_(pos, state.m_60819_().m_76152_(), level.m_213780_().m_216332_(0, 60));
        }
    }

    /**
     * Only amethyst-type blocks that carry the f_61372_ property report a facing; every other
     * state yields empty.
     */
    protected Optional<Direction> getClusterFacing(BlockState state) {
        if (state.m_60734_() instanceof AmethystBlock
            && state.m_61138_(BlockStateProperties.f_61372_)) {
            return Optional.of(state.m_61143_(BlockStateProperties.f_61372_));
        }
        return Optional.empty();
    }

    protected boolean canBePlaced(BlockState state, LevelAccessor level, BlockPos pos) {
        // A state that fails m_60710_ at this position is rejected before the cluster check.
        if (!state.m_60710_(level, pos)) return false;

        if (
            getClusterFacing(state).flatMap(facing -> {
                var relativePos = pos.m_121945_(facing);
                if (!withinSameChunk(pos, relativePos)) {
                    return Optional.of(true);
                } else {
                    var facedState = level.m_8055_(relativePos);
                    return getClusterFacing(facedState).map(facing::equals);
                }
            }).orElse(false)
        ) return false;

        return true;
    }

    public boolean canBeReplaced(
        LevelAccessor level, BlockPos pos, BlockPos start, BlockPos origin, boolean testing) {
        final var state = level.m_8055_(pos);
        // In testing, a block passing m_60795_ counts as replaceable so that the vein shape can be
        // laid out.
        if (testing && state.m_60795_()) return true;
        // With strictStart, the origin block outside testing must be in this ore's own
        // replaceableBlocks. Every other position accepts whatever the placements accept,
        // including replacement targets.
        if (miscellaneous.strictStart && !testing && pos.equals(origin)) {
            return replaceableBlocks.contains(state);
        } else {
            return getPlacements().isReplaceable(state);
        }
    }

    /**
     * Vein part at this {@code pos} is not retained if {@code false} is returned.
     * <p>
     * In <b>testing</b> mode {@code start} is interpreted as a vein center.
     */
    public boolean isValidPosition(
        WorldGenLevel level, BlockPos pos, BlockPos start, BlockPos origin, boolean testing) {
        // Inside a WorldGenRegion, each vein block must stay in the 3x3 chunks around the start
        // chunk.
        if (level instanceof WorldGenRegion && !withinGenRegion(new ChunkPos(pos), new ChunkPos(start))) {
            return false;
        }

        if (!withinHeightBounds(level, pos, start, origin, testing)) {
            return false;
        }

        // The biome is checked at every block only with strictBounds; otherwise it is checked only
        // at the origin. It is never checked in testing.
        if ((miscellaneous.strictBounds || pos.equals(origin)) && !testing && !inAllowedBiome(level, pos)) {
            return false;
        }

        // Unless the ore may be exposed, a block is rejected when exposedToAir finds a neighbour
        // that is air, unloaded or outside the region.
        if (!testing && !miscellaneous.exposed && exposedToAir(level, new ChunkPos(start), pos)) {
            return false;
        }

        return true;
    }

    public boolean withinHeightBounds(
        WorldGenLevel level, BlockPos pos, BlockPos start, BlockPos origin, boolean testing) {

        // Positions that pass m_151570_ are rejected, even in testing and at non-origin positions.
        if (level.m_151570_(pos)) return false;

        // Without strictBounds, only the origin is held to the altitude bounds.
        if (!(miscellaneous.strictBounds || pos.equals(origin))) return true;

        // Bounds are resolved per column, so relative reference points follow the local ground or
        // sea level.
        var altitude = altitudeBounds().get(level, pos.m_123341_(), pos.m_123343_());

        if (testing) {
            // In testing, the band is centred on start's y. For example, with a length of 41, the
            // integer half is 20, so y must be within 20 of the start.
            return Math.abs(pos.m_123342_() - start.m_123342_()) <= altitude.length() / 2;
        } else {
            return altitude.encloses(pos.m_123342_());
        }
    }

    public boolean withinSameChunk(BlockPos... positions) {
        // Zero or one position is trivially within one chunk. Each later position is compared with
        // the first one's chunk through SectionPos.m_123171_ on x and z.
        if (positions.length < 2) return true;
        var chunkPos = new ChunkPos(positions[0]);
        for (var i = 1; i < positions.length; i++) {
            if (SectionPos.m_123171_(positions[i].m_123341_()) != chunkPos.f_45578_
                || SectionPos.m_123171_(positions[i].m_123343_()) != chunkPos.f_45579_) {
                return false;
            }
        }
        return true;
    }

    protected boolean exposedToAir(LevelAccessor level, ChunkPos startChunk, BlockPos blockPos) {
        // Returns at the first neighbour that is outside the 3x3 region, unloaded, or air. Blocks
        // on the region edge therefore count as exposed and are rejected when exposure is not
        // allowed.
        for (var pos : GameWorld.Positions.getAroundCube(blockPos)) {
            if (!withinGenRegion(new ChunkPos(pos), startChunk)) {
                return true;
            } else if (!GameWorld.isBlockLoaded(level, pos)) {
                return true;
            } else if (GameWorld.isAirBlock(level, pos)) {
                return true;
            }
        }
        return false;
    }

    //-----------------------------------------------------------------

}
