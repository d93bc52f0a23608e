/*
 * Generates clouds of pollutant gas blocks during world generation and reads the per-biome cloud
 * settings from config. Generator.generateAt goes through the gases allowed in the current
 * dimension in random order. For each one it samples the biome at the chunk's middle surface
 * block, asks the gas for its Data and, if the rarity roll passes, builds a cloud at that gas's
 * concentration altitude. generateCloud places a 5x5 Segment at a random point in the chunk and
 * passes it to CloudChain, which steps through a grid of segment-sized cells across the
 * surrounding area and fills each cell with gas until the block budget is used up. Parser and
 * Property turn a "min-max, rarity, persistence" config string into Data and fall back to the
 * default when parsing fails.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.Parsers;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.AbstractGenerator;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.AdPotherNeo;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.mojang.serialization.MapCodec;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public class PregeneratedClouds
{
    /**
     * Zero rarity and zero size, so canGenerate returns false without drawing a random number.
     */
    public static final Data NONE = new Data(IntBounds.ZERO, 0, false);

    public record Data(IntBounds size, int rarity, boolean persistence) {

        /**
         * The rarity check runs first and short-circuits, so a rarity of 0 or a maximum size of 0
         * disables generation and consumes nothing from random; otherwise the roll uses a chance
         * built from 1 and rarity.
         */
        public boolean canGenerate(Random random) {
            return rarity > 0 && size.getMax() > 0 && Percentage.from(1, rarity).takeChance(random);
        }

        @Override
        public String toString() {
            // Writes the fields in the min-max, rarity, persistence order that Parser reads back,
            // so Property can use this text as the config default.
            return size.getMin()+"-"+size.getMax() + ", " + rarity + ", " + persistence;
        }

    }

    /**
     * A one-block-thick square in the horizontal plane, with side 2*radius+1 and centred on
     * center; its bounds are computed once in the constructor.
     */
    public static final class Segment
    {
        public final WorldBounds bounds;
        public final BlockPos center;
        public final int radius;

        static public Segment at(BlockPos center, int radius) {
            return new Segment(center, radius);
        }

        /**
         * Returns the smallest radius whose square holds capacity blocks; for example, capacity 30
         * gives sqrt 5.48, then (5.48-1)/2 = 2.24, which rounds up to 3, a side of 7 and 49
         * blocks.
         */
        public static int minRadiusFor(int capacity) {
            return capacity < 9 ? 0 : Mth.ceil((Mth.sqrt(capacity) - 1) / 2);
        }

        public Segment(BlockPos center, int radius) {
            this.center = center;
            this.radius = radius;
            this.bounds = WorldBounds.horizPlane(center, radius);
        }

        public int capacity() {
            return sidelength()*sidelength();
        }

        /**
         * Treats pos as a cell coordinate and scales its offset from center by the side length;
         * with radius 2 (side 5), a pos one block east gives a segment five blocks east that
         * touches this one without overlapping.
         */
        public Segment relative(BlockPos pos) {
            Vec3i offset = pos.subtract(center).multiply(sidelength());
            return new Segment(center.offset(offset), radius);
        }

        public int sidelength() {
            return radius*2 + 1;
        }

        public boolean within(WorldBounds bounds) {
            return this.bounds.within(bounds);
        }
    }

    /**
     * Runs the base chain walk in cell coordinates starting at the segment centre, so each
     * one-block step lands on a neighbouring segment and gas is placed one whole segment at a
     * time.
     */
    public static class CloudChain extends WorldSearch.BlockChain
    {
        protected final WorldBounds areaBounds;
        protected final Segment startSegment;
        protected final AbstractGas gas;
        protected final Random random;
        /**
         * Budget of gas blocks this chain may place; count holds how many were actually placed.
         */
        protected final int maxBlocks;
        protected int count = 0;

        static public int generate(LevelAccessor level, WorldBounds areaBounds,
                              Segment startSegment, AbstractGas gas, int maxBlocks, Random random) {
            CloudChain chain = new CloudChain(level, areaBounds, startSegment, gas, maxBlocks, random);
            chain.build();
            return chain.getCount();
        }

        protected CloudChain(LevelAccessor level, WorldBounds areaBounds,
                             Segment startSegment, AbstractGas gas, int maxBlocks, Random random) {
            // The third argument is the number of whole segments that fit in the area, using
            // integer division; a 48x48 area with 5x5 segments gives 2304/25 = 92.
            super(level, startSegment.center,
                    ((areaBounds.getX().length() * areaBounds.getZ().length()) / startSegment.capacity()));
            this.areaBounds = areaBounds;
            this.startSegment = startSegment;
            this.gas = gas;
            this.random = random;
            this.maxBlocks = maxBlocks;
        }

        /**
         * Only horizontal directions, so the cloud stays on one layer; they are reshuffled with
         * the chain's random on each call.
         */
        protected Collection<Direction> getDirections() {
            return GameWorld.Directions.of().horizontals().shuffle(random).toList();
        }

        /**
         * A cell is accepted only if its whole segment lies inside areaBounds, so no gas lands
         * outside the area.
         */
        protected boolean isValidPath(BlockPos pos) {
            return startSegment.relative(pos).within(areaBounds);
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
            return startSegment.relative(pos).within(areaBounds);
        }

        /**
         * Returns true only after a full segment was filled, and false when the budget is spent or
         * only a partial fill was possible.
         */
        protected boolean onValidFound(BlockPos pos) {
            final int remains = maxBlocks - count;
            if (remains <= 0) return false;

            Segment segment = startSegment.relative(pos);
            if (remains < segment.capacity()) {
                // Not enough blocks left for a full segment: fill it partially, starting from the side we came from
                BlockPos start = lastUsedDirection != null
                        ? segment.center.relative(lastUsedDirection.getOpposite(), segment.radius)
                        : segment.center;
                // The inner chain uses a radius-0 segment, so it walks single blocks inside this
                // segment and places at most remains blocks; with radius 2 and 7 remaining, up to
                // 7 of the 25 blocks are filled.
                count += generate(getLevel(), segment.bounds,
                        Segment.at(start, 0), gas, remains, random);
                return false;
            }
            // Each position is copied with immutable() before use; count rises only for blocks
            // that were actually placed, so a segment with non-empty blocks adds less than its
            // capacity.
            segment.bounds.forEach(mutablePos -> fillWithGas(mutablePos.immutable()));
            return true;
        }

        protected boolean fillWithGas(BlockPos pos) {
            // Outside a WorldGenLevel nothing is placed and count is unchanged.
            if (getLevel() instanceof WorldGenLevel level && Generator.fillWithGas(level, pos, gas)) {
                count++;
                return true;
            }
            return false;
        }

        public int getCount() {
            return count;
        }

        @Override
        public void build() {
            // Resets count so that calling build again counts from zero.
            count = 0;
            super.build();
        }
    }

    public static class Generator extends AbstractGenerator
    {
        public Generator(AbstractForgeMod mod) {
            super(mod);
        }

        /**
         * Returns true if at least one gas placed at least one block. The shuffle matters because
         * gases handled earlier claim the empty blocks first.
         */
        public boolean generateAt(WorldGenLevel level, ChunkPos chunkPos, Random random) {
            List<AbstractGas> gases = AdPother.getInstance().pollutants.streamAll()
                    .filter(AbstractGas.class::isInstance)
                    .map(AbstractGas.class::cast)
                    .filter(gas -> gas.inAllowableDimension(level.getLevel()))
                    .collect(Collectors.toList());
            boolean result = false;
            Collections.shuffle(gases, random);
            for (AbstractGas gas : gases) {
                // The surface height only picks the point where the biome is sampled; the cloud's
                // height comes from the gas's concentration altitude.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                        chunkPos.getMiddleBlockX(), chunkPos.getMiddleBlockZ());
                BiomeId biome = BiomeId.from(level, chunkPos.getMiddleBlockPosition(y));
                PregeneratedClouds.Data data = gas.getPregeneratedCloudsData(biome);
                if (data.canGenerate(random)) {
                    int altitude = gas.getConcentrationAltitudeIn(biome);
                    int amount = data.size.randomBetween(random);
                    if (generateCloud(level, chunkPos, altitude, gas, amount, random) > 0) result = true;
                }
            }
            return result;
        }

        /**
         * Only empty blocks are replaced, and the result reports whether the block was set.
         */
        static public boolean fillWithGas(WorldGenLevel level, BlockPos pos, AbstractGas gas) {
            // 18: notify clients, skip shape updates of neighbours
            return level.isEmptyBlock(pos)
                    && level.setBlock(pos, gas.defaultBlockState(), 18);
        }

        static public int generateCloud(WorldGenLevel level, ChunkPos chunkPos, int altitude, AbstractGas gas,
                                        int maxBlocks, Random random) {
            // A zero or negative budget places nothing and skips the bounds lookups.
            if (maxBlocks <= 0) return 0;
            // Radius 2 gives 5x5 segments of 25 blocks each.
            int radius = 2;
            ChunkBounds chunkBounds = ChunkBounds.from(level, chunkPos);
            WorldBounds chunksAround = WorldBounds.chunksAround(level, chunkPos);
            // The start point is anywhere in this chunk, but the chain can spread into the chunks
            // around it.
            BlockPos startPos = chunkBounds.randomPos(random).atY(altitude);
            Segment startSegment = Segment.at(startPos, radius);
            return CloudChain.generate(level, chunksAround, startSegment, gas, maxBlocks, random);
        }

        /**
         * Places gas at random points in the chunk in batches of 1 to sqrt(maxBlocks), with each
         * batch capped at the remaining budget; for maxBlocks 100, batches are 1 to 10. The loop
         * stops early once a batch places nothing.
         */
        static public int generateSpots(WorldGenLevel level, ChunkPos chunkPos, int altitude, AbstractGas gas,
                                        int maxBlocks, Random random) {
            ChunkBounds chunkBounds = ChunkBounds.from(level, chunkPos);
            int count = 0;
            while (count < maxBlocks) {
                BlockPos startPos = chunkBounds.randomPos(random).atY(altitude);
                int lastgen, generate;
                int remains = maxBlocks - count;
                generate = (int)CommonMath.Random.between(1.0f, Mth.sqrt(maxBlocks));
                if (generate > remains) generate = remains;
                lastgen = gas.generateAt(level, startPos, generate, 16);
                count += lastgen;
                if (lastgen == 0) break;
            }
            return count;
        }

        /**
         * Builds layers from 0 up to the gas's pollution capacity. Layer 0 is at the start height,
         * and each later layer visits both startY-layer and startY+layer. Each density pass pumps
         * 1 unit into every position on the rings from the centre outwards, and the method returns
         * as soon as maxBlocks is reached.
         */
        @Deprecated
        static public int generateMultilayeredCloud(WorldGenLevel level, BlockPos startPos, int maxRadius,
                                    AbstractGas gas, int maxBlocks, Random random) {
            int count = 0;
            if (!(count < maxBlocks)) return count;
            final int capacity = gas.getPollutionCapacity();
            for (int layer = 0; layer < capacity; layer++) {
                // The random sign only sets which of the two heights is visited first; both are
                // always visited.
                int sign = layer > 0 ? CommonMath.Random.sign(random) : 0;
                int[] yCoords = sign != 0
                        ? new int[]{startPos.getY() - sign * layer, startPos.getY() + sign * layer}
                        : new int[]{startPos.getY()};
                for (int y : yCoords) {
                    if (!level.isOutsideBuildHeight(y)) {
                        for (int density = 0; density < capacity; density++) {
                            // The ring radius shrinks by 2 per layer and 1 per density pass;
                            // maxRadius 6, layer 1 and density 0 give 4, and a negative result
                            // skips the pass.
                            int layerMaxRadius = maxRadius - layer*2 - density;
                            for (int radius = 0; radius <= layerMaxRadius; radius++) {
                                List<BlockPos> positions = GameWorld.Positions.getAroundHoriz(
                                        startPos.atY(y), radius, radius < layerMaxRadius || radius == 1);
                                Collections.shuffle(positions, random);
                                for (BlockPos pos : positions) {
                                    count += gas.pump(level, pos, 1);
                                    if (count >= maxBlocks) return count;
                                }
                            }
                        }
                    }
                }
            }
            return count;
        }

        /**
         * Adds the placed feature at the top-layer modification step, and only in the ADD phase;
         * other phases leave the biome unchanged.
         */
        public void modify(Holder<Biome> biome, BiomeModifier.Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
            if (phase == BiomeModifier.Phase.ADD) {
                builder.getGenerationSettings().addFeature(
                        GenerationStep.Decoration.TOP_LAYER_MODIFICATION, this.placedFeature);
            }
        }

        public MapCodec<? extends BiomeModifier> codec() {
            return (MapCodec<? extends BiomeModifier>) AdPotherNeo.getInstance().codecs.cloud_generator.get();
        }
    }

    public static class Parser extends Parsers.AbstractParser
    {
        /**
         * Each named group must match, or an Exception naming the field is thrown. A number too
         * large for an int makes Integer.valueOf throw, which also propagates to the caller.
         */
        public Data parse(CharSequence input) throws Exception {
            int min = getGroup("min", input).map(Integer::valueOf)
                    .orElseThrow(() -> new Exception("Invalid min size"));
            int max = getGroup("max", input).map(Integer::valueOf)
                    .orElseThrow(() -> new Exception("Invalid max size"));
            int rarity = getGroup("rarity", input).map(Integer::valueOf)
                    .orElseThrow(() -> new Exception("Invalid rarity"));
            boolean persistence = getGroup("persistence", input).map(Boolean::valueOf)
                    .orElseThrow(() -> new Exception("Invalid persistence"));
            return new Data(IntBounds.between(min, max), rarity, persistence);
        }

        /**
         * Anchored at both ends, so the whole string must match, for example min 10, max 40,
         * rarity 8 and persistence true in that order.
         */
        protected String regex() {
            return "^"+grp("min", digits())+delim("-")+grp("max", digits())
                    +delim(",")+grp("rarity", digits())
                    +delim(",")+grp("persistence", bool())+"$";
        }
    }

    public static class Property<K> extends MultiConfigProperty.BaseProperty<K, Data>
    {
        /**
         * Reads the config once at creation and stores the result as defaultValue, so later reads
         * fall back to the configured value rather than the hard-coded one.
         */
        static public <K> PregeneratedClouds.Property<K> create(UnitConfig config,
                                                                  String category, String name, Data defaultValue, String comment) {
            PregeneratedClouds.Property<K> property = new PregeneratedClouds.Property<>(config, category, name, defaultValue, comment);
            property.defaultValue = property.getFrom(config, category, defaultValue);
            return property;
        }

        protected Property(UnitConfig config, String category, String name, Data defaultValue, String comment) {
            super(config, category, name, defaultValue, comment);
        }

        @Override
        public PregeneratedClouds.Data getFrom(UnitConfig config, String category, PregeneratedClouds.Data defaultValue) {
            // Passes defaultValue.toString() as the default text, in the same format that Parser
            // accepts.
            String string = UnitConfig.getStr(
                    config, category, getName(), defaultValue.toString(), getComment());
            PregeneratedClouds.Parser parser = new PregeneratedClouds.Parser();
            try {
                return parser.parse(string);
            } catch (Exception e) {
                parser.logError(AdPother.getInstance(), config, "PregeneratedClouds.Data", string, e);
                return defaultValue;
            }
        }
    }

}
