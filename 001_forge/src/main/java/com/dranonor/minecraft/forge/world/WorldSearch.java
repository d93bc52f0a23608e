/*
 * Finds connected groups of block positions in a level by depth-first search, and reads the
 * results for smoke containers, vent ducts, pumps and block columns. BlockChain owns the search
 * loop. Subclasses plug in hooks that decide which positions extend the chain (path), which are
 * recorded (found), which directions to try, and when to stop. TileNeighbors sorts the blocks
 * bordering a multiblock by the side they were reached from. VentDuct pushes pollution out through
 * outlets or pulls it in from the air. Column and VertCylinder limit the walk to a block run or a
 * bounded region. ClosestActiveExhaustPumps runs its own breadth-first walk to the nearest exhaust
 * pumps.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.google.common.collect.ImmutableList;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.antlr.v4.runtime.misc.OrderedHashSet;

public abstract class WorldSearch
{
    /**
     * Runs the search.
     */
    public abstract void build();

    /**
     * Runs an iterative depth-first walk from startPos with an explicit stack, so deep chains
     * cannot overflow the call stack. A position that passes isValidBlock is added once to
     * foundBlocks and reported to onValidFound. A position that passes isValidPath is added once
     * to blockChain and expanded. The walk stops when the stack empties, when the chain reaches
     * maxLength, or when onValidFound returns false.
     */
    public static abstract class BlockChain extends WorldSearch
    {
        /**
         * One stack frame of the walk. It holds the position, the directions still untried from
         * it, and whether its first visit has run.
         */
        protected class StackEntry
        {
            protected final BlockPos pos;
            /**
             * Left null until the first getNextDirection call. The copy is taken then, so a
             * subclass that shuffles in getDirections gives each position its own order.
             */
            protected Deque<Direction> directions;
            protected boolean checked = false;

            public StackEntry(BlockPos pos) {
                this.pos = pos;
            }

            public BlockPos getPos() {
                return pos;
            }

            /**
             * Pops directions until one passes the filter and returns it. A direction the filter
             * rejects is discarded for good. An empty result means every direction is used up, and
             * search then pops this entry.
             */
            public Optional<Direction> getNextDirection(BiPredicate<BlockPos, Direction> filter) {
                if (directions == null)
                    directions = new ArrayDeque<>(getDirections());
                while (!directions.isEmpty()) {
                    var direction = directions.pop();
                    if (filter.test(pos, direction)) return Optional.of(direction);
                }
                return Optional.empty();
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked() {
                checked = true;
            }
        }

        @FunctionalInterface
        public interface BlockFunc
        {
            boolean apply(LevelAccessor level, BlockPos pos);
        }

        /**
         * Every Direction constant, used as the default expansion order.
         */
        private static final List<Direction> DIRECTIONS = ImmutableList.copyOf(Direction.values());

        protected final LevelAccessor level;
        protected final BlockPos startPos;
        /**
         * Positions the walk went through, in visiting order; length() and the maxLength stop are
         * measured on this set.
         */
        protected final OrderedHashSet<BlockPos> blockChain;
        /**
         * Positions accepted by isValidBlock, in order of discovery; the contains check in search
         * keeps onValidFound from firing twice for one position.
         */
        protected final OrderedHashSet<BlockPos> foundBlocks;
        protected final int maxLength;
        /**
         * Set from the result of onValidFound; once true, search returns at its next check,
         * leaving chain and found as they were.
         */
        protected boolean breakSearch = false;
        /**
         * The direction that led to the entry now being checked, or null while startPos is
         * checked. Each pushed entry is checked on the very next loop turn, so the hooks always
         * see the step into the current position.
         */
        @Nullable protected Direction lastUsedDirection = null;

        public BlockChain(LevelAccessor level, BlockPos startPos, int maxLength) {
            this.level = level;
            this.startPos = startPos;
            this.maxLength = maxLength;
            blockChain = new OrderedHashSet<>();
            foundBlocks = new OrderedHashSet<>();
        }

        /**
         * Builds an anonymous chain from four callbacks and runs it right away, so the returned
         * chain is already filled.
         */
        public static BlockChain simple(LevelAccessor level, BlockPos startPos, int maxLength,
                                Supplier<Collection<Direction>> directions,
                                BlockFunc validPath,
                                BlockFunc validBlock,
                                BlockFunc validFound) {
            var chain = new BlockChain(level, startPos, maxLength) {
                @Override protected Collection<Direction> getDirections() { return directions.get(); }
                @Override protected boolean onValidFound(BlockPos pos) { return validFound.apply(level, pos); }
                @Override protected boolean isValidPath(BlockPos pos) { return validPath.apply(level, pos); }
                @Override protected boolean isValidBlock(BlockPos pos) { return validBlock.apply(level, pos); }
            };
            chain.build();
            return chain;
        }

        /**
         * Filter passed to getNextDirection. The default accepts every direction; overrides can
         * refuse to leave a position through certain sides.
         */
        protected boolean isValidDirection(BlockPos pos, Direction direction) { return true; }
        protected abstract boolean isValidPath(BlockPos pos);
        protected abstract boolean isValidBlock(BlockPos pos);
        /**
         * Return false to stop the whole search after this position.
         */
        protected abstract boolean onValidFound(BlockPos pos);

        /**
         * Clears all results and flags before searching, so one instance can be built again and
         * each run starts from startPos.
         */
        public void build() {
            lastUsedDirection = null;
            breakSearch = false;
            blockChain.clear();
            foundBlocks.clear();
            search();
        }

        /**
         * True when the level's m_151570_ check holds for the position, or when
         * GameWorld.isBlockLoaded says the block isn't loaded; such positions are dropped before
         * any hook sees them.
         */
        protected boolean isOutsideBounds(BlockPos pos) {
            return getLevel().m_151570_(pos) || !GameWorld.isBlockLoaded(getLevel(), pos);
        }

        protected Collection<Direction> getDirections() {
            return DIRECTIONS;
        }

        public BlockPos getStartPos() {
            return startPos;
        }

        public LevelAccessor getLevel() {
            return level;
        }

        public OrderedHashSet<BlockPos> getChain() {
            return blockChain;
        }

        public OrderedHashSet<BlockPos> getFound() {
            return foundBlocks;
        }

        /**
         * Counts chain positions, not found ones.
         */
        public int length() {
            return blockChain.elements().size();
        }

        protected void search()
        {
            Deque<StackEntry> stack = new ArrayDeque<>();
            // A single frame for startPos; all further frames come from neighbours pushed below.
            stack.push(new StackEntry(startPos));

            while (!stack.isEmpty()) {
                // Checked before each step. With maxLength 5, once five positions are in the
                // chain, the loop returns even with frames left.
                if (length() >= maxLength) return;

                var entry = stack.peek();
                var pos = entry.getPos();

                if (!entry.isChecked())
                {
                    // Positions out of bounds are neither found nor part of the chain.
                    if (isOutsideBounds(pos)) { stack.pop(); continue; }

                    // The found test comes before the path test. A position may be found without
                    // being walked through, like a wall bordering the chain.
                    if (isValidBlock(pos) && !foundBlocks.contains(pos)) {
                        foundBlocks.add(pos);
                        // The result is only acted on after the path test. So a stopping position
                        // that is also a valid path still gets into the chain.
                        breakSearch = !onValidFound(pos);
                    }

                    // Already chained positions are popped here; this is what stops cycles from
                    // looping forever.
                    if (!isValidPath(pos) || blockChain.contains(pos)) { stack.pop(); continue; }

                    blockChain.add(pos);
                    entry.setChecked();
                }

                if (breakSearch) return;

                // Each loop turn advances one direction of the top entry. A position is only left
                // for good once all its directions are tried or filtered out.
                Direction direction = entry.getNextDirection(this::isValidDirection).orElse(null);

                if (direction != null) {
                    stack.push(new StackEntry(pos.m_121945_(direction)));
                    // Records the step, so the hooks can tell from which side the new position was
                    // reached.
                    lastUsedDirection = direction;
                }
                else stack.pop();
            }
        }
    }

    /**
     * Walks through the blocks of a multiblock that share the start's state or belong to
     * relatedBlocks. Each bordering block that isn't part of it is sorted into above, side or
     * under, by the last step taken to reach it.
     */
    public static class TileNeighbors extends BlockChain
    {
        protected final List<BlockPos> aboveBlocks = new ArrayList<>();
        protected final List<BlockPos> sideBlocks = new ArrayList<>();
        protected final List<BlockPos> underBlocks = new ArrayList<>();

        /**
         * States counted as part of the multiblock besides the start's own.
         */
        protected final Set<BlockState> relatedBlocks;
        /**
         * State at startPos, read again on each build so the walk matches the current world.
         */
        protected BlockState masterState;

        protected TileNeighbors(LevelAccessor world, BlockPos startPos, int maxBlocksInTile, Set<BlockState> relatedBlocks) {
            super(world, startPos, maxBlocksInTile);
            this.relatedBlocks = relatedBlocks;
        }

        /**
         * Uses the block entity's level and position, with the limit from
         * GameWorld.SmokeContainers.maxBlocksInMultiblock, and returns an already built result.
         */
        public static TileNeighbors from(BlockEntity tile, Set<BlockState> relatedBlocks) {
            var neighbours = new TileNeighbors(tile.m_58904_(), tile.m_58899_(),
                    GameWorld.SmokeContainers.maxBlocksInMultiblock.get(), relatedBlocks);
            neighbours.build();
            return neighbours;
        }

        public static TileNeighbors from(LevelAccessor world, BlockPos startPos, Set<BlockState> relatedBlocks) {
            var neighbours = new TileNeighbors(world, startPos,
                    GameWorld.SmokeContainers.maxBlocksInMultiblock.get(), relatedBlocks);
            neighbours.build();
            return neighbours;
        }

        @Override
        public void build() {
            // Must come before super.build(), since isValidPath compares against it while the
            // search runs.
            masterState = level.m_8055_(startPos);
            aboveBlocks.clear();
            sideBlocks.clear();
            underBlocks.clear();
            super.build();
        }

        /**
         * Returns true only if, in every search direction, a chain block lies within maxHollowLen
         * steps of pos. With maxLength 64, maxSideLen is 64 / 9 = 7 and maxHollowLen is 5, so up
         * to five steps are checked per direction. With maxLength under 27, maxSideLen falls below
         * 3 and the answer is always false.
         */
        public boolean isMultiblockHollow(BlockPos pos) {
            final int minSideLen = 3;
            final int maxSideLen = maxLength / (minSideLen * minSideLen);
            if (maxSideLen < minSideLen) return false;
            final int maxHollowLen = maxSideLen - 2;

            // Jumps to the next direction as soon as one chain block is seen. A direction with no
            // hit makes the whole check fail.
            next_direction:
            for (var facing : getDirections()) {
                for (int n = 1; n <= maxHollowLen; n++)
                    if (getChain().contains(pos.m_5484_(facing, n))) continue next_direction;
                return false;
            }
            return true;
        }

        @Override
        protected boolean isValidPath(BlockPos pos) {
            if (lastUsedDirection == null) return true; // beginning

            var state = level.m_8055_(pos);

            if (relatedBlocks.contains(state))
                return true;

            var tile = level.m_7702_(pos);
            // A neighbour with the same state counts only if it has a block entity; masterState is
            // compared by reference.
            if (tile != null && masterState == state) return true;

            return false;
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
            // Exactly the complement of isValidPath, so each neighbour reached is either walked
            // through or found. Because isValidPath is true at the start, startPos is never found.
            return !isValidPath(pos);
        }

        @Override
        protected boolean onValidFound(BlockPos pos)
        {
            // Every block found here was reached through at least one step, so lastUsedDirection
            // is set. Anything other than DOWN or UP counts as a side block.
            if (lastUsedDirection != null) switch (lastUsedDirection)
            {
                case DOWN: underBlocks.add(pos); break;
                case UP: aboveBlocks.add(pos); break;
                default: sideBlocks.add(pos); break;
            }
            // Never stops the search; the walk covers the whole multiblock up to maxLength.
            return true;
        }

        public List<BlockPos> getAboveBlocks() {
            return aboveBlocks;
        }

        public List<BlockPos> getSideBlocks() {
            return sideBlocks;
        }

        public List<BlockPos> getUnderBlocks() {
            return underBlocks;
        }

        /**
         * Gathers starting points from two sources: hopper-topped pipe outlets, and the first
         * pump, vent, duct or chimney above each top border block. Then it asks
         * GameWorld.SmokeContainers for the closest active exhaust pumps from those points.
         */
        public List<BlockPos> getTopActivePumps(int maxGapLength) {
            var startPositions = new ArrayList<BlockPos>();
            startPositions.addAll(getTopPipeOutlets(true, GameWorld.SmokeContainers::isVentOrChimneyOrPump));
            startPositions.addAll(getAboveBlocks(GameWorld.SmokeContainers::isVentDuctOrPumpOrChimney, maxGapLength));
            return GameWorld.SmokeContainers.getClosestActiveExhaustPumps(getLevel(), startPositions);
        }

        public List<BlockPos> getSideActivePumps() {
            return GameWorld.SmokeContainers.getClosestActiveExhaustPumps(
                    getLevel(),
                    GameWorld.SmokeContainers.getOnly(getLevel(), getSideBlocks(), GameWorld.SmokeContainers::isVentDuctOrPumpOrChimney)
            );
        }

        /**
         * Each under block gives at most one position, the connected active reversed pump if there
         * is one; empty results are dropped.
         */
        public List<BlockPos> getBottomActivePumps() {
            return getUnderBlocks().stream()
                    .map(pos -> GameWorld.SmokeContainers.getConnectedActiveReversedPump(getLevel(), pos))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .collect(Collectors.toList());
        }

        /**
         * For each above block, scans maxGapLength + 1 positions using m_6630_ with 0 through
         * maxGapLength, starting at the block itself. It keeps the first position that passes
         * filter. For example, with maxGapLength 2 it checks up to three positions, and it stops
         * early at the first position smoke cannot pass from DOWN to UP.
         */
        public List<BlockPos> getAboveBlocks(BiPredicate<LevelReader, BlockPos> filter, int maxGapLength) {
            var blocks = new ArrayList<BlockPos>();
            for (var startPos : getAboveBlocks()) {
                for (int i = 0; i <= maxGapLength; i++) {
                    var pos = startPos.m_6630_(i);
                    if (filter.test(getLevel(), pos)) {
                        blocks.add(pos);
                        break;
                    }
                    // Filter is tested before passability, so a blocking position can still be the
                    // match.
                    if (!GameWorld.SmokeContainers.canPassThrough(getLevel(), pos, Direction.DOWN, Direction.UP)) {
                        break;
                    }
                }
            }
            return blocks;
        }

        public List<BlockPos> getTopPassableChimneys(int maxGapLength) {
            return getAboveBlocks(
                    (lev, pos) -> GameWorld.SmokeContainers.isChimney(lev, pos) && GameWorld.SmokeContainers.hasWayOut(lev, pos),
                    maxGapLength
            );
        }

        public List<BlockPos> getSidePassableChimneys() {
            var level = getLevel();
            return getSideBlocks().stream()
                    .filter(pos -> GameWorld.SmokeContainers.isChimney(level, pos) && GameWorld.SmokeContainers.hasWayOut(level, pos))
                    .collect(Collectors.toList());
        }

        /**
         * Starts from pipes directly above the border (gap 0) and moves to the topmost pipe of
         * each. Where a hopper is connected, that hopper takes the pipe's place. When
         * onlyWithHopper is set, results that aren't hoppers are dropped. The position given by
         * m_7494_ is then tested with filter.
         */
        public List<BlockPos> getTopPipeOutlets(boolean onlyWithHopper, BiPredicate<LevelReader, BlockPos> filter) {
            var level = getLevel();
            return getAboveBlocks(GameWorld.SmokeContainers::isPipe, 0).stream()
                    .map(pos -> GameWorld.SmokeContainers.getTopmostPipe(level, pos))
                    .map(pos -> GameWorld.SmokeContainers.getConnectedHopper(level, pos).orElse(pos))
                    .filter(pos -> !onlyWithHopper || GameWorld.SmokeContainers.isHopper(level, pos))
                    .map(BlockPos::m_7494_)
                    .filter(pos -> filter.test(level, pos))
                    .collect(Collectors.toList());
        }
    }

    //== Vent Ducts ===============================================================================

    public static abstract class VentDuct extends BlockChain
    {
        /**
         * Amount pumped or sucked during the current build; reset by build.
         */
        protected int count = 0;

        protected VentDuct(LevelAccessor level, BlockPos startPos) {
            // The extra one makes room for the start position in the chain, beside
            // maxVentDuctLength duct blocks. For example, a setting of 16 allows a chain of 17.
            super(level, startPos, GameWorld.SmokeContainers.maxVentDuctLength.get() + 1);
        }

        public int getCount() {
            return count;
        }

        @Override
        protected Collection<Direction> getDirections() {
            return GameWorld.Directions.of().all().shuffle().toList();
        }

        /**
         * A smoke container may only be left through a side its isOpenSide accepts. Other blocks
         * use the default, which allows every direction.
         */
        @Override
        protected boolean isValidDirection(BlockPos pos, Direction direction) {
            var state = getLevel().m_8055_(pos);
            if (state.m_60734_() instanceof ISmokeContainer container)
                return container.isOpenSide(state, direction);
            return super.isValidDirection(pos, direction);
        }

        @Override
        protected boolean isValidPath(BlockPos pos) {
            // Only vent ducts extend the chain. Past the start, a duct must also be open on the
            // side given by m_122424_ of the step that reached it, so both ends of a connection
            // must be open.
            if (GameWorld.SmokeContainers.isVentDuct(getLevel(), pos))
                return lastUsedDirection == null || GameWorld.SmokeContainers.isWithOpenSide(getLevel(), pos, lastUsedDirection.m_122424_());
            return false;
        }

        @Override
        public void build() {
            count = 0;
            super.build();
        }

        @FunctionalInterface
        public interface PumpFunc
        {
            int apply(LevelAccessor level, BlockPos pos, int maxAmount);
        }

        /**
         * Pumps up to maxAmount through the duct networks reached from startPositions, one Output
         * search per unvisited start, and returns the total. A start that already lies in an
         * earlier duct's chain is skipped, so one connected network is never pumped twice. For
         * example, with maxAmount 10, if the first duct moves 7, the next is built with 3.
         */
        public static int pump(LevelAccessor level, List<BlockPos> startPositions, int maxAmount, BlockFunc validOutlet, PumpFunc onPump, boolean forcedAirFlow) {
            int count = 0;
            // With maxAmount zero or negative, returns 0 before any search.
            if (count >= maxAmount) return count;
            List<VentDuct> ventDucts = new ArrayList<>();

            next_startPos:
            for (var pos : startPositions) {
                for (var duct : ventDucts)
                    if (duct.getChain().contains(pos)) continue next_startPos;

                // Each duct is built with the amount still remaining, and the loop ends once the
                // summed count reaches maxAmount.
                var duct = new Output(level, pos, maxAmount - count) {
                    @Override protected boolean isValidOutlet(BlockPos pos) {
                        return (forcedAirFlow || pos.m_123342_() > startPos.m_123342_()) && validOutlet.apply(this.level, pos);
                    }
                    @Override protected int onPump(BlockPos pos, int max) {
                        return onPump.apply(this.level, pos, max);
                    }
                };
                // Pumping happens during build through onValidFound; getCount then holds what this
                // duct moved.
                duct.build();
                count += duct.getCount();
                ventDucts.add(duct);

                if (count >= maxAmount) return count;
            }
            return count;
        }

        public static int suck(LevelAccessor level, BlockPos pumpPos) {
            return suck(level, pumpPos, pumpPos);
        }

        public static int suck(LevelAccessor level, BlockPos startPos, BlockPos pumpPos) {
            var duct = new Input(level, startPos, pumpPos);
            duct.build();
            return duct.getCount();
        }

        /**
         * Pushes pollution out of a duct network. Outlets are non-path positions passing
         * isValidOutlet. The remaining amount is handed to each outlet in turn, until maxAmount is
         * reached.
         */
        public static abstract class Output extends VentDuct
        {
            protected final int maxAmount;

            protected Output(LevelAccessor level, BlockPos startPos, int maxAmount) {
                super(level, startPos);
                this.maxAmount = maxAmount;
            }

            @Override
            protected Collection<Direction> getDirections() {
                // Tries directions from up(), then shuffled horizontals, then down(), in that
                // order, for each position.
                return GameWorld.Directions.of().up().shuffledHorizontals().down().toList();
            }

            @Override
            protected boolean isValidBlock(BlockPos pos) {
                // A block whose m_60783_ check holds on the side facing back along the step is not
                // an outlet, whatever isValidOutlet would say.
                if (lastUsedDirection != null && getLevel().m_8055_(pos).m_60783_(getLevel(), pos, lastUsedDirection.m_122424_()))
                    return false;
                return isValidOutlet(pos);
            }

            /**
             * Offers each outlet only what is left. With maxAmount 10 and 6 already moved, onPump
             * gets at most 4. When the total reaches 10, false is returned and the search stops.
             */
            @Override
            protected boolean onValidFound(BlockPos pos) {
                if (count >= maxAmount) return false;
                count += onPump(pos, maxAmount - count);
                return count < maxAmount;
            }

            protected abstract boolean isValidOutlet(BlockPos pos);
            protected abstract int onPump(BlockPos pos, int max);
        }

        public static class Input extends VentDuct
        {
            protected final BlockPos pumpPos;

            protected Input(LevelAccessor level, BlockPos startPos, BlockPos pumpPos) {
                super(level, startPos);
                this.pumpPos = pumpPos;
            }

            @Override
            protected Collection<Direction> getDirections() {
                // Tries directions from down() first, then shuffled horizontals, then up().
                return GameWorld.Directions.of().down().shuffledHorizontals().up().toList();
            }

            @Override
            protected boolean isValidPath(BlockPos pos) {
                // Lets the walk start on a pump even though pumps are not vent ducts. Any other
                // pump is still not a path.
                return super.isValidPath(pos) || (getStartPos().equals(pos) && GameWorld.SmokeContainers.isPump(getLevel(), pos));
            }

            @Override
            protected boolean isValidBlock(BlockPos pos) {
                return GameWorld.SmokeContainers.isVentOrPump(getLevel(), pos);
            }

            /**
             * Looks outward from a found vent or pump, on the down() side and on the horizontal
             * sides, up to ventReachDistance steps each. It looks for an AIR pollutant. The first
             * one seen is pumped through pumpPos, and the search is stopped. Returning true keeps
             * the walk going when nothing is found.
             */
            @Override
            protected boolean onValidFound(BlockPos foundPos)
            {
                var level = getLevel();
                next_ventSide:
                for (var facing : GameWorld.Directions.of().down().shuffledHorizontals().toList()) {
                    for (int dist = 1; dist <= GameWorld.SmokeContainers.ventReachDistance.get(); dist++) {
                        // The down() side is only looked at one step away. A side is also skipped
                        // when the found block's own m_60783_ check holds for it.
                        if (level.m_8055_(foundPos).m_60783_(level, foundPos, facing) || (facing == Direction.DOWN && dist > 1))
                            continue next_ventSide;
                        var pos = foundPos.m_5484_(facing, dist);
                        var state = level.m_8055_(pos);
                        if (!state.m_60795_()) {
                            // Empty positions per m_60795_ are passed over. Others end the side if
                            // they fail one of the two m_60783_ checks, before or after the
                            // pollutant test.
                            if (state.m_60783_(level, pos, facing.m_122424_()))
                                continue next_ventSide;
                            if (state.m_60734_() instanceof IPollutant pollutant
                                    && pollutant.getPollutantType() == IPollutant.Type.AIR) {
                                var pumps = List.of(pumpPos);
                                int maxAmount = pollutant.getCarriedPollutionAmount(state);
                                // The pumped amount replaces count rather than adding to it, and
                                // only that amount is taken from the source via spend.
                                count = GameWorld.SmokeContainers.pumpPollutionThrough(pumps, level, pollutant, maxAmount);
                                if (count > 0) pollutant.spend(level, pos, count);
                                // False stops the whole search after one pollutant source is
                                // handled.
                                return false;
                            }
                            if (state.m_60783_(level, pos, facing))
                                continue next_ventSide;
                        }
                    }
                }
                return true;
            }
        }
    }

    /**
     * Follows a run of blocks with the same block as the start, using only the directions from
     * up() and down(). It records the two ends by their m_123342_ values.
     */
    public static class Column extends BlockChain
    {
        /**
         * The two directions given by up() and down(), so the walk never leaves the start's line.
         */
        private static final List<Direction> DIRECTIONS = GameWorld.Directions.of().up().down().toList();

        private final BlockState validState;
        private BlockPos top;
        private BlockPos bottom;

        /**
         * The chain limit comes from the level's m_141928_ value, and the result is built before
         * it is returned.
         */
        public static Column from(LevelAccessor world, BlockPos pos) {
            var column = new Column(world, pos, world.m_141928_());
            column.build();
            return column;
        }

        protected Column(LevelAccessor world, BlockPos pos, int maxLength) {
            super(world, pos, maxLength);
            // Captured once at construction. Blocks are matched by their m_60734_ block, not the
            // full state, so differing states of the same block still join the column.
            this.validState = world.m_8055_(pos);
            top = pos;
            bottom = pos;
        }

        @Override
        protected Collection<Direction> getDirections() {
            return DIRECTIONS;
        }

        @Override
        protected boolean isValidPath(BlockPos pos) {
            return isValidBlock(pos);
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
            var state = level.m_8055_(pos);
            return validState.m_60734_() == state.m_60734_();
        }

        @Override
        protected boolean onValidFound(BlockPos pos) {
            // Both ends start at pos, so a single-block column has top and bottom equal to it.
            if (pos.m_123342_() > top.m_123342_()) top = pos;
            if (pos.m_123342_() < bottom.m_123342_()) bottom = pos;
            return true;
        }

        public BlockPos getTop() {
            return top;
        }

        public BlockPos getBottom() {
            return bottom;
        }
    }

    //== Closest active exhaust pumps ==============================================================

    /**
     * The active pumps that blow out (not reversed) nearest to a position, walking from it through
     * connected vents, ducts and pumps; kept between updates.
     */
    public static class ClosestActiveExhaustPumps
    {
        /**
         * Replaced as a whole by update. Readers filter it again, so pumps that went inactive or
         * reversed since the last update are left out.
         */
        private List<BlockPos> pumps = List.of();

        public synchronized List<BlockPos> get(LevelAccessor level, BlockPos pos) {
            return pumps.stream().filter(p -> GameWorld.SmokeContainers.isActivePump(level, p) && !GameWorld.SmokeContainers.isReversedPump(level, p)).toList();
        }

        /**
         * Runs the breadth-first find and swaps in the new list under the same lock as get.
         */
        public synchronized void update(LevelAccessor level, BlockPos start) {
            pumps = find(level, start);
        }

        /**
         * Calls update and then get, as two separately locked steps.
         */
        public List<BlockPos> getAndUpdate(LevelAccessor level, BlockPos pos) {
            update(level, pos);
            return get(level, pos);
        }

        /**
         * Breadth-first, so the pumps found at the smallest distance are the closest ones.
         */
        protected static List<BlockPos> find(LevelAccessor level, BlockPos start) {
            // Start is marked visited at once, so no later ring can return to it.
            List<BlockPos> found = new ArrayList<>();
            Set<BlockPos> visited = new java.util.HashSet<>(List.of(start));
            List<BlockPos> ring = List.of(start);
            // Each turn handles one ring of positions at the same distance. The loop ends after
            // the first ring that yields a pump, when no ring remains, or after maxVentDuctLength
            // + 1 rings.
            for (int dist = 0; dist <= GameWorld.SmokeContainers.maxVentDuctLength.get() && !ring.isEmpty() && found.isEmpty(); dist++) {
                List<BlockPos> next = new ArrayList<>();
                for (BlockPos pos : ring) {
                    // The start itself is tested at distance 0, so an active non-reversed pump at
                    // start returns just itself.
                    if (GameWorld.SmokeContainers.isActivePump(level, pos) && !GameWorld.SmokeContainers.isReversedPump(level, pos)) found.add(pos);
                    for (Direction dir : Direction.values()) {
                        BlockPos to = pos.relative(dir);
                        // A step needs pos open toward dir, and the target must be a duct or pump
                        // open on the opposite side. For example, duct A open east next to duct B
                        // open west links; if B were closed on its west, it stays unvisited.
                        if (visited.contains(to) || !GameWorld.SmokeContainers.isWithOpenSide(level, pos, dir)) continue;
                        if ((GameWorld.SmokeContainers.isVentDuct(level, to) || GameWorld.SmokeContainers.isPump(level, to))
                                && GameWorld.SmokeContainers.isWithOpenSide(level, to, dir.getOpposite()) && visited.add(to)) next.add(to);
                    }
                }
                // All pumps within one ring are returned together, since none is closer than
                // another.
                ring = next;
            }
            return found;
        }
    }

    //== Cylinder =================================================================================

    public static abstract class VertCylinder extends BlockChain
    {
        /**
         * Positions whose m_123342_ value falls outside these bounds are out of the search.
         */
        protected final IntBounds heightBounds;
        protected final int maxRadius;

        protected VertCylinder(LevelAccessor level, BlockPos startPos, IntBounds heightBounds, int maxRadius) {
            // The chain limit is m_14167_ of Mth.PI times m_144944_ of maxRadius times
            // heightBounds.length() + 1. Walks that fill the region stop at that count.
            super(level, startPos, Mth.m_14167_(Mth.PI * Mth.m_144944_(maxRadius) * (heightBounds.length() + 1)));
            this.heightBounds = heightBounds;
            this.maxRadius = maxRadius;
        }

        @Override
        protected Collection<Direction> getDirections() {
            return GameWorld.Directions.of().all().shuffle().toList();
        }

        @Override
        protected boolean isOutsideBounds(BlockPos pos)
        {
            // The bounds are tested before the base check, so positions outside them are rejected
            // without the level being asked.
            if (!heightBounds.encloses(pos.m_123342_())) return true;

            int dx = pos.m_123341_() - startPos.m_123341_();
            int dz = pos.m_123343_() - startPos.m_123343_();
            // Compares m_144944_ of dx plus m_144944_ of dz with m_144944_ of maxRadius, both
            // measured from startPos. A larger sum puts the position out of bounds.
            if (Mth.m_144944_(dx) + Mth.m_144944_(dz) > Mth.m_144944_(maxRadius)) return true;

            return super.isOutsideBounds(pos);
        }
    }
}
