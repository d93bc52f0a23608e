package com.dranonor.minecraft.forge.world;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.math.Vect3d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * World helpers: sides, loaded areas, block kinds, per-level data and wind, directions, positions, and the
 * rules of smoke containers (chimneys, vents, ducts, pipes, pumps).
 */
public final class GameWorld
{
    private static final Map<Level, WorldData> DATA = new WeakHashMap<>();

    private GameWorld()
    {
    }

    //==================================================================================================================
    // Sides, areas, blocks.

    public static boolean isServerSide(final Level level)
    {
        return !level.isClientSide();
    }

    public static boolean isClientSide(final Level level)
    {
        return level.isClientSide();
    }

    public static boolean isBlockLoaded(final LevelReader level, final BlockPos pos)
    {
        return level.hasChunkAt(pos);
    }

    /**
     * Whether every block within the radius (a square around pos) is loaded.
     */
    public static boolean isAreaLoaded(final LevelReader level, final BlockPos pos, final int radius)
    {
        for (int x = -radius; x < radius + Math.max(1, Math.min(16, radius)); x += Math.max(1, Math.min(16, radius)))
            for (int z = -radius; z < radius + Math.max(1, Math.min(16, radius)); z += Math.max(1, Math.min(16, radius)))
                if (!level.hasChunkAt(pos.offset(Math.min(x, radius), 0, Math.min(z, radius)))) return false;
        return level.hasChunkAt(pos.offset(radius, 0, radius));
    }

    /**
     * Blows up the block at pos after the delay (the stand-in world and these callers use none: at once):
     * an explosion of the size at the block's center, setting fire if asked, the block removed first when
     * asked, caused by the source if any.
     */
    public static void scheduleBlockExplosion(final net.minecraft.server.level.ServerLevel level, final BlockPos pos, final com.dranonor.common.CommonTime.Interval delay,
                                              final float size, final boolean fire, final net.minecraft.world.level.Level.ExplosionInteraction interaction,
                                              final boolean removeBlock, @javax.annotation.Nullable final net.minecraft.world.entity.Entity source)
    {
        if (removeBlock) level.removeBlock(pos, false);
        level.explode(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, size, fire, interaction);
    }

    public static boolean isAirBlock(final LevelReader level, final BlockPos pos)
    {
        return level.getBlockState(pos).isAir();
    }

    public static boolean isWaterBlock(final LevelReader level, final BlockPos pos)
    {
        return level.getFluidState(pos).is(FluidTags.WATER);
    }

    public static boolean isWaterSource(final LevelReader level, final BlockPos pos)
    {
        final FluidState fluid = level.getFluidState(pos);
        return fluid.is(FluidTags.WATER) && fluid.isSource();
    }

    public static Vect3d getBlockCenter(final BlockPos pos)
    {
        return Vect3d.from(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    //==================================================================================================================
    // Per-level data and wind.

    /**
     * Data the library keeps for one level while it exists.
     */
    public static class WorldData
    {
        public int smokeParticlesCount = 0;
        public final Map<BiomeId, Wind> biomeWindMap = new ConcurrentHashMap<>();
    }

    public static WorldData getData(final Level level)
    {
        synchronized (DATA)
        {
            return DATA.computeIfAbsent(level, l -> new WorldData());
        }
    }

    /**
     * The wind of the biome at pos (the default wind for biomes without their own), as felt at pos.
     */
    public static IWind getWindAt(final Level level, final BlockPos pos)
    {
        return getData(level).biomeWindMap.getOrDefault(BiomeId.from(level, pos), Wind.defaultWind).getPreciseAt(level, pos);
    }

    //==================================================================================================================
    // Directions.

    /**
     * Builds a list of directions in the order the calls add them.
     */
    public static final class Directions
    {
        public static final Direction[] CLOCKWISE_HORIZONTALS = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };

        private final List<Direction> list = new ArrayList<>(6);

        private Directions()
        {
        }

        public static Directions of()
        {
            return new Directions();
        }

        public Directions all()
        {
            Collections.addAll(list, Direction.values());
            return this;
        }

        public Directions horizontals()
        {
            Collections.addAll(list, CLOCKWISE_HORIZONTALS);
            return this;
        }

        public Directions shuffledHorizontals()
        {
            final List<Direction> horizontals = new ArrayList<>(List.of(CLOCKWISE_HORIZONTALS));
            Collections.shuffle(horizontals, ThreadLocalRandom.current());
            list.addAll(horizontals);
            return this;
        }

        public Directions up()
        {
            list.add(Direction.UP);
            return this;
        }

        public Directions down()
        {
            list.add(Direction.DOWN);
            return this;
        }

        public Directions shuffle()
        {
            Collections.shuffle(list, ThreadLocalRandom.current());
            return this;
        }

        public Directions shuffle(final java.util.Random random)
        {
            Collections.shuffle(list, random);
            return this;
        }

        public Directions add(final Direction... directions)
        {
            Collections.addAll(list, directions);
            return this;
        }

        public Direction[] toArray()
        {
            return list.toArray(new Direction[0]);
        }

        /**
         * A new (changeable) list of the directions, which callers may sort or shuffle.
         */
        public List<Direction> toList()
        {
            return new ArrayList<>(list);
        }

        public Directions remove(final Direction... directions)
        {
            list.removeAll(List.of(directions));
            return this;
        }
    }

    //==================================================================================================================
    // Positions.

    public static final class Positions
    {
        private Positions()
        {
        }

        /**
         * Walks from start toward the direction while the next block matches; the last position reached
         * (start itself when its neighbour does not match). The walk ends at the level's height limits.
         */
        public static BlockPos getLastInLine(final LevelReader level, final BlockPos start, final Predicate<BlockState> matches, final Direction direction)
        {
            BlockPos pos = start;
            while (true)
            {
                final BlockPos next = pos.relative(direction);
                if (level.isOutsideBuildHeight(next) || !level.hasChunkAt(next) || !matches.test(level.getBlockState(next))) return pos;
                pos = next;
            }
        }

        /**
         * As getLastInLine, the test taking the level and the position.
         */
        public static BlockPos getLastInLine(final LevelReader level, final BlockPos start, final java.util.function.BiPredicate<LevelReader, BlockPos> matches, final Direction direction)
        {
            BlockPos pos = start;
            while (true)
            {
                final BlockPos next = pos.relative(direction);
                if (level.isOutsideBuildHeight(next) || !level.hasChunkAt(next) || !matches.test(level, next)) return pos;
                pos = next;
            }
        }

        /**
         * The given positions, then the four horizontal neighbours of pos (with pos itself first when asked).
         */
        public static List<BlockPos> getAroundHoriz(final BlockPos pos, final boolean withCenter, final BlockPos... including)
        {
            final List<BlockPos> around = new ArrayList<>(List.of(including));
            around.addAll(getAroundHoriz(pos, withCenter));
            return around;
        }

        public static BlockPos withY(final BlockPos pos, final int y)
        {
            return new BlockPos(pos.getX(), y, pos.getZ());
        }

        /**
         * The four horizontal neighbours of pos, clockwise from north; with pos itself first when asked.
         */
        public static List<BlockPos> getAroundHoriz(final BlockPos pos, final boolean withCenter)
        {
            final List<BlockPos> around = new ArrayList<>(5);
            if (withCenter) around.add(pos);
            for (final Direction side : Directions.CLOCKWISE_HORIZONTALS) around.add(pos.relative(side));
            return around;
        }

        /** The square ring of columns at the distance from pos (pos itself at 0, when asked). */
        public static List<BlockPos> getAroundHoriz(final BlockPos pos, final int radius, final boolean withCenter)
        {
            final List<BlockPos> ring = new ArrayList<>();
            if (radius == 0)
            {
                if (withCenter) ring.add(pos);
                return ring;
            }
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++)
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == radius) ring.add(pos.offset(dx, 0, dz));
            return ring;
        }

        /** The given chunks, then the chunks around center (the corners too, when asked). */
        public static List<net.minecraft.world.level.ChunkPos> getAroundHoriz(final net.minecraft.world.level.ChunkPos center,
                                                                                 final boolean withCorners, final net.minecraft.world.level.ChunkPos... including)
        {
            final List<net.minecraft.world.level.ChunkPos> around = new ArrayList<>(List.of(including));
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    if ((dx != 0 || dz != 0) && (withCorners || dx == 0 || dz == 0)) around.add(new net.minecraft.world.level.ChunkPos(center.x + dx, center.z + dz));
            return around;
        }

        /** The 26 blocks of the 3x3x3 cube around pos. */
        public static List<BlockPos> getAroundCube(final BlockPos pos)
        {
            final List<BlockPos> around = new ArrayList<>(26);
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++)
                        if (dx != 0 || dy != 0 || dz != 0) around.add(pos.offset(dx, dy, dz));
            return around;
        }
    }

    /** A block of the ores tags. */
    public static boolean isOreBlock(final LevelReader level, final BlockPos pos, final BlockState state)
    {
        return state.is(net.minecraftforge.common.Tags.Blocks.ORES) || state.is(ORES);
    }

    private static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, new ResourceLocation("c", "ores"));

    //==================================================================================================================
    // Smoke containers.

    /**
     * Rules of the blocks smoke passes through. A pump with a hopper right above it is reversed: it sucks
     * smoke down through the hopper instead of pushing it up.
     */
    public static final class SmokeContainers
    {
        private static final ResourceLocation HOPPER = new ResourceLocation("hopper");

        public static ConfigValue<Integer> maxBlocksInMultiblock = () -> 64;
        public static ConfigValue<Integer> maxVentDuctLength = () -> 16;
        public static ConfigValue<Integer> ventReachDistance = () -> 3;

        /**
         * Blocks that take part in chimneys (smoke rises through them to the chimneys above).
         */
        public static final TagKey<Block> CHIMNEYS = TagKey.create(Registries.BLOCK, new ResourceLocation("c", "chimneys"));

        /**
         * The states of blocks that suck in like a hopper above a pump, with their suction range.
         */
        public static final Map<BlockState, Integer> suctionHoppers = new ConcurrentHashMap<>();

        static
        {
            // The vanilla hopper (which isHopper names) sucks in as far as a vent reaches by default.
            for (final BlockState state : net.minecraft.world.level.block.Blocks.HOPPER.getStateDefinition().getPossibleStates()) suctionHoppers.put(state, 3);
        }

        /**
         * Defines the values of the shared "Vent" config section.
         */
        public static void defineConfig(final IConfigValueBuilder builder)
        {
            maxBlocksInMultiblock = builder.comment("Maximum number of blocks in one multiblock structure (e.g. a furnace made of several blocks)")
                    .defineInRange("maxBlocksInMultiblock", 64, IntBounds.between(1, 4096));
            maxVentDuctLength = builder.comment("Maximum length of a chain of vents and ducts")
                    .defineInRange("maxVentDuctLength", 16, IntBounds.between(1, 256));
            ventReachDistance = builder.comment("How far from a vent (in blocks) smoke and gases are sucked in")
                    .defineInRange("ventReachDistance", 3, IntBounds.between(1, 16));
        }

        private SmokeContainers()
        {
        }

        private static boolean is(final LevelReader level, final BlockPos pos, final Predicate<ISmokeContainer> kind)
        {
            return level.getBlockState(pos).getBlock() instanceof ISmokeContainer container && kind.test(container);
        }

        public static boolean isChimney(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, ISmokeContainer::isChimney);
        }

        public static boolean isPipe(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, ISmokeContainer::isPipe);
        }

        public static boolean isPump(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, ISmokeContainer::isPump);
        }

        public static boolean isDuct(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, ISmokeContainer::isDuct);
        }

        /**
         * Speed (blocks a tick) of the air an active pump blows through the chimney column at pos: up,
         * or down (negative) for a reversed pump; none without a pump under the column.
         */
        public static java.util.Optional<Float> getPumpedChimneyAirflow(final LevelReader level, final BlockPos pos)
        {
            if (!isChimney(level, pos)) return java.util.Optional.empty();
            BlockPos below = pos.below();
            for (int i = 0; i < 256 && isChimney(level, below); i++) below = below.below();
            if (!isActivePump(level, below)) return java.util.Optional.empty();
            return java.util.Optional.of(isReversedPump(level, below) ? -PUMPED_AIRFLOW : PUMPED_AIRFLOW);
        }

        public static final float PUMPED_AIRFLOW = 0.3F;

        public static boolean isVentDuct(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, c -> c.isVent() || c.isDuct());
        }

        public static boolean isVentOrPump(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, c -> c.isVent() || c.isPump());
        }

        public static boolean isVentOrChimneyOrPump(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, c -> c.isVent() || c.isChimney() || c.isPump());
        }

        public static boolean isVentDuctOrPumpOrChimney(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, c -> c.isVent() || c.isDuct() || c.isPump() || c.isChimney());
        }

        public static boolean isHopper(final LevelReader level, final BlockPos pos)
        {
            return HOPPER.equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
        }

        public static boolean isWithOpenSide(final LevelReader level, final BlockPos pos, final Direction side)
        {
            final BlockState state = level.getBlockState(pos);
            return state.getBlock() instanceof ISmokeContainer container && container.isOpenSide(state, side);
        }

        public static boolean isActivePump(final LevelReader level, final BlockPos pos)
        {
            return is(level, pos, c -> c.isPump() && c.isActive(level, pos));
        }

        public static boolean isReversedPump(final LevelReader level, final BlockPos pos)
        {
            return isPump(level, pos) && isHopper(level, pos.above());
        }

        /**
         * Smoke enters the block at pos through the input side and leaves through the output side: a smoke
         * container open on both, or any other block whose two faces are not sturdy (air, fences, gases...).
         */
        public static boolean canPassThrough(final LevelReader level, final BlockPos pos, final Direction input, final Direction output)
        {
            final BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof ISmokeContainer container)
                return container.isOpenSide(state, input) && container.isOpenSide(state, output);
            return !state.isFaceSturdy(level, pos, input) && !state.isFaceSturdy(level, pos, output);
        }

        /**
         * The container at pos is open at its top and smoke can rise through the block above it.
         */
        public static boolean hasWayOut(final LevelReader level, final BlockPos pos)
        {
            return isWithOpenSide(level, pos, Direction.UP) && canPassThrough(level, pos.above(), Direction.DOWN, Direction.UP);
        }

        public static BlockPos getTopmostChimney(final LevelReader level, final BlockPos pos)
        {
            return Positions.getLastInLine(level, pos, state -> state.getBlock() instanceof ISmokeContainer c && c.isChimney(), Direction.UP);
        }

        public static BlockPos getBottommostChimney(final LevelReader level, final BlockPos pos)
        {
            return Positions.getLastInLine(level, pos, state -> state.getBlock() instanceof ISmokeContainer c && c.isChimney(), Direction.DOWN);
        }

        /**
         * The top of the chimneys going up from pos that hide the smoke inside (where it comes into sight): a
         * glass chimney ends the climb.
         */
        public static BlockPos getTopmostOpaqueChimney(final LevelReader level, final BlockPos pos)
        {
            BlockPos top = pos;
            while (level.getBlockState(top).getSoundType() != SoundType.GLASS && isChimney(level, top.above()))
                top = top.above();
            return top;
        }

        /**
         * How far the hopper at pos sucks in: its own range, or the vents' reach.
         */
        public static int getHopperSuctionRange(final LevelReader level, final BlockPos pos)
        {
            return suctionHoppers.getOrDefault(level.getBlockState(pos), ventReachDistance.get());
        }

        public static BlockPos getTopmostPipe(final LevelReader level, final BlockPos pos)
        {
            return Positions.getLastInLine(level, pos, state -> state.getBlock() instanceof ISmokeContainer c && c.isPipe(), Direction.UP);
        }

        /**
         * The hopper right above pos.
         */
        public static Optional<BlockPos> getConnectedHopper(final LevelReader level, final BlockPos pos)
        {
            return isHopper(level, pos.above()) ? Optional.of(pos.above()) : Optional.empty();
        }

        /**
         * The active reversed pump at pos, or at the bottom of the pipes going down from pos.
         */
        public static Optional<BlockPos> getConnectedActiveReversedPump(final LevelReader level, final BlockPos pos)
        {
            BlockPos pump = pos;
            if (isPipe(level, pos))
                pump = Positions.getLastInLine(level, pos, state -> state.getBlock() instanceof ISmokeContainer c && c.isPipe(), Direction.DOWN).below();
            return isActivePump(level, pump) && isReversedPump(level, pump) ? Optional.of(pump) : Optional.empty();
        }

        /**
         * The pumps each start container leads to (its own getClosestActiveExhaustPumps), without repeats.
         */
        public static List<BlockPos> getClosestActiveExhaustPumps(final LevelAccessor level, final Collection<BlockPos> starts)
        {
            final Set<BlockPos> pumps = new LinkedHashSet<>();
            for (final BlockPos start : starts)
                if (level.getBlockState(start).getBlock() instanceof ISmokeContainer container)
                    pumps.addAll(container.getClosestActiveExhaustPumps(level, start));
            return new ArrayList<>(pumps);
        }

        public static List<BlockPos> getOnly(final LevelReader level, final List<BlockPos> positions, final BiPredicate<LevelReader, BlockPos> filter)
        {
            return positions.stream().filter(pos -> filter.test(level, pos)).toList();
        }

        /**
         * Where a pump blows out: above it, or below it when it is reversed (it sucks in through its hopper).
         */
        public static BlockPos getPumpOutput(final LevelReader level, final BlockPos pump)
        {
            return isReversedPump(level, pump) ? pump.below() : pump.above();
        }

        /**
         * Blows up to max units of smoke out of the pumps, through connected vents and ducts, to free
         * outlets (air); onPump tells how much each outlet took. Returns the units placed.
         */
        public static int pumpSmokeThrough(final List<BlockPos> pumps, final LevelAccessor level, final int max, final WorldSearch.VentDuct.PumpFunc onPump)
        {
            final List<BlockPos> starts = pumps.stream().map(pump -> getPumpOutput(level, pump)).toList();
            return WorldSearch.VentDuct.pump(level, starts, max, (lev, pos) -> lev.getBlockState(pos).isAir(), onPump, true);
        }

        /**
         * Pushes up to max units of the pollutant out of the pumps: from the output of each pump through
         * connected vents and ducts to the outlets that take it (the pollutant's pump says how much: air, its
         * own block, a filter). Returns the units placed.
         */
        public static int pumpPollutionThrough(final List<BlockPos> pumps, final LevelAccessor level, final IPollutant pollutant, final int max)
        {
            final List<BlockPos> starts = pumps.stream().map(pump -> getPumpOutput(level, pump)).toList();
            return WorldSearch.VentDuct.pump(level, starts, max, (lev, pos) -> true,
                    (lev, pos, amount) -> pollutant.pump(lev, pos, amount),
                    true);
        }
    }
}
