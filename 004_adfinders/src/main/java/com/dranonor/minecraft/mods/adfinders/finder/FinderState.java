/*
 * Holds one finder item's live search result for the entity carrying it. It keeps arrows for the
 * nearest qualifying vein straight above and below, needles for the nearest block of each target
 * group in range, and a flag for whether a large enough deposit is near. update starts an inner
 * Searcher on the shared thread pool, which replaces the arrow map and needle list wholesale and
 * sets the flag, while callers read them through the getters. needsUpdate and isActual use the
 * last update time and position to decide when to search again and whether the result is still
 * fresh. UpdateMsg relays update requests from the server to nearby clients, which rerun the
 * search locally.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.dranonor.minecraft.mods.adfinders.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FinderState {
    private final Finder finder;
    /**
     * Replaced on every update, and the Searcher reads it through getCarrier, so it uses the
     * entity from the latest call.
     */
    private Entity carrier;

    private CommonTime.Stamp lastUpdate;
    private BlockPos lastPosition;
    private boolean depositFound;
    private Future<?> searcher;
    /**
     * Both start empty and are replaced with new collections by a search, never changed in place.
     */
    private Map<Arrows, Arrows.Arrow> arrows = Collections.emptyMap();
    private List<Needle> needles = Collections.emptyList();

    public FinderState(final Finder finder, final Entity carrier) {
        this.finder = finder;
        this.carrier = carrier;
    }

    protected Optional<CommonTime.Stamp> getLastUpdate() {
        return Optional.ofNullable(this.lastUpdate);
    }

    protected Optional<BlockPos> getLastPos() {
        return Optional.ofNullable(this.lastPosition);
    }

    public Entity getCarrier() {
        return this.carrier;
    }

    public int getNeedlesCount() {
        return this.needles.size();
    }

    public int getTargetsCount() {
        // Arrows count as targets alongside needles, so the total is at most the number of groups
        // plus two.
        return this.getNeedlesCount() + this.arrows.size();
    }

    public List<Needle> getNeedles() {
        return Collections.unmodifiableList(this.needles);
    }

    public Map<Arrows, Arrows.Arrow> getArrows() {
        return Collections.unmodifiableMap(this.arrows);
    }

    public boolean isDepositFound() {
        return this.depositFound;
    }

    public boolean isActual() {
        // Before the first update there is no stamp, so a new state counts as actual.
        return this.getLastUpdate().map(update ->
            CommonTime.Interval.passedFrom(update).lessThan(Finder.STATE_TTL)
        ).orElse(true);
    }

    public boolean needsUpdate() {
        // True before the first update, once UPDATE_INTERVAL has passed, or as soon as the carrier
        // stands in a different block than at the last update.
        final boolean isUpdateTime = this.getLastUpdate().map(update ->
            CommonTime.Interval.passedFrom(update).moreThan(Finder.UPDATE_INTERVAL)
        ).orElse(true);
        final boolean entityMoved = this.getLastPos().map(pos ->
            !this.getCarrier().blockPosition().equals(pos)
        ).orElse(true);
        return isUpdateTime || entityMoved;
    }

    public void update(final Entity carrier) {
        this.setCarrier(carrier);
        // At most one search runs per state. While the previous search is still going, a call only
        // refreshes the stamp, position and carrier.
        if (this.searcher == null || this.searcher.isDone()) {
            this.searcher = AdFinders.getInstance().executors.submit(new Searcher());
        }
        this.lastPosition = this.getCarrier().blockPosition();
        this.lastUpdate = CommonTime.Stamp.now();
    }

    protected class Searcher implements Runnable {
        /**
         * Filled by the vein scan and the group scan, then read by searchDeposit.
         */
        private final Map<TargetLocation, Target> foundTargets = new ConcurrentHashMap<>();

        public IntBounds getStartY() {
            // This is the carrier's vertical block span. A 1.8-tall player gives (int)1.8 = 1, so
            // the span is y to y+1; a height of exactly 2.0 would reach y+2, so it drops to 1 to
            // stay inside the box.
            int height = (int) getCarrier().getBbHeight();
            if (height == getCarrier().getBbHeight()) height--; //if height is integer take it exclusive
            final int minY = getCarrier().blockPosition().getY();
            final int maxY = minY + height;
            return new IntBounds(minY, maxY);
        }

        public int getStartX() {
            return Mth.floor(getCarrier().getX());
        }

        public int getStartZ() {
            return Mth.floor(getCarrier().getZ());
        }

        public Level getWorld() {
            return getCarrier().level();
        }

        @Override
        public void run() {
            // The order matters, because searchDeposit only checks the locations the two scans put
            // into foundTargets.
            this.searchVeins();
            this.searchTargetsAround();
            this.searchDeposit();
        }

        private void searchVeins() {
            final Map<Arrows, Arrows.Arrow> newArrows = new EnumMap<>(Arrows.class);
            final Finder finder = getFinder();
            // The body span is widened by the ping depth and clipped to the world's height range.
            final IntBounds pingBounds = this.getStartY().extend(finder.getPingDepth());
            final IntBounds boundsY = pingBounds.fit(WorldBounds.getHeightBounds(getWorld()));

            for (Arrows direction : Arrows.values()) {
                // Starting from air means the first non-air block is never skipped as a repeat.
                BlockState lastState = Blocks.AIR.defaultBlockState();
                // Each direction starts at the body edge on its own side: the top for OVERHEAD,
                // the bottom for UNDERFOOT.
                final int startY = direction == Arrows.OVERHEAD
                    ? this.getStartY().getMax() : this.getStartY().getMin();

                for (int y = startY; boundsY.encloses(y); y += direction.step) {
                    int veinSize = 0;
                    Target foundTarget = null;
                    final BlockPos pos = new BlockPos(this.getStartX(), y, this.getStartZ());
                    final BlockState state = this.getWorld().getBlockState(pos);
                    // Block states are compared by reference. A column of identical blocks is
                    // checked only at its first block, so three stacked iron ore blocks are
                    // examined once.
                    final boolean sameState = state == lastState; //if the same state don't even ask
                    lastState = state;

                    if (!sameState && !state.isAir() && finder.isAllowedTarget(state)) {
                        for (Target target : getFinder().getAllTargets()) {
                            if (target.matches(state)) {
                                final List<BlockPos> posList = new ArrayList<>();
                                // The vein size is counted only up to the minimum, so a vein
                                // qualifies as soon as it reaches it and larger veins are not
                                // fully walked.
                                veinSize = countNeighbours(target, pos, finder.getVeinMinSize(), posList);
                                if (veinSize >= finder.getVeinMinSize()) {
                                    foundTarget = target;
                                    break; //for -> no need to iterate over all mapped targets
                                }
                            }
                        }
                    }
                    if (foundTarget == null) continue;
                    // Distance in blocks from the start edge: a vein at y=60 found from a start of
                    // 64 gives 4.
                    final int distance = Math.abs(y - startY);
                    final TargetLocation location = TargetLocation.of(pos, distance);
                    newArrows.put(direction, direction.create(foundTarget.getColor(), location));
                    this.foundTargets.put(location, foundTarget);
                    // Only the first qualifying vein in each direction yields an arrow.
                    break; //step in -> some vein found, no need to search further
                }
            }
            arrows = newArrows;
        }

        private void searchTargetsAround() {
            final List<Needle> newNeedles = new ArrayList<>();
            final Finder finder = getFinder();
            final Vect3d finderPos = ForgeEntity.getCenterPosition(getCarrier());

            // The scan box is the body span widened by VERT_RANGE and clipped to world height,
            // plus scanRadius on each side horizontally; a radius of 8 gives 17 by 17 columns.
            final IntBounds scanVertBounds = this.getStartY().extend(Finder.VERT_RANGE);
            final IntBounds rangeY = scanVertBounds.fit(WorldBounds.getHeightBounds(getWorld()));
            final IntBounds rangeX = new IntBounds(this.getStartX()).extend(finder.getScanRadius());
            final IntBounds rangeZ = new IntBounds(this.getStartZ()).extend(finder.getScanRadius());

            for (List<Target> group : getFinder().getTargetGroups().values()) {
                Target nearestTarget = null;
                BlockPos nearestPos = null;
                // For each group this finds the matching block closest to the carrier's centre,
                // measured to the block's centre. The strict < keeps the first one found on ties,
                // scanning y, then z, then x upward.
                double lastDistance, minDistance = Double.MAX_VALUE;

                for (int y = rangeY.getMin(); y <= rangeY.getMax(); y++) {
                    for (int z = rangeZ.getMin(); z <= rangeZ.getMax(); z++) {
                        for (int x = rangeX.getMin(); x <= rangeX.getMax(); x++) {
                            final BlockPos pos = new BlockPos(x, y, z);
                            final BlockState state = this.getWorld().getBlockState(pos);

                            for (Target target : group) {
                                if (target.matches(state) && finder.isAllowedTarget(state)) {
                                    lastDistance = finderPos.distance(GameWorld.getBlockCenter(pos));
                                    if (lastDistance < minDistance) {
                                        nearestPos = pos;
                                        nearestTarget = target;
                                        minDistance = lastDistance;
                                    }
                                }
                            }
                        }
                    }
                }
                // A group with no match in the box produces no needle.
                if (nearestTarget == null || nearestPos == null) continue;
                final TargetLocation location = TargetLocation.of(nearestPos, minDistance);
                newNeedles.add(new Needle(nearestTarget.getColor(), location));
                this.foundTargets.put(location, nearestTarget);
            }
            // The needles are sorted before being published in one assignment.
            newNeedles.sort(Needle.SORTING_COMPARATOR);
            needles = newNeedles;
        }

        private void searchDeposit() {
            // depositFound becomes true when any found location belongs to a connected cluster of
            // at least this many matching blocks. Otherwise it is false, including when nothing
            // was found.
            final int minSize = getFinder().getDepositMinSize();
            for (Map.Entry<TargetLocation, Target> entry : this.foundTargets.entrySet()) {
                final Target target = entry.getValue();
                final BlockPos pos = entry.getKey().position;
                final List<BlockPos> posList = new ArrayList<>();
                int size = countNeighbours(target, pos, minSize, posList);
                if (size >= minSize) { depositFound = true; return; }
            }
            depositFound = false;
        }

        private int countNeighbours(
            final Target target, final BlockPos startPos,
            final int maxNeighbours, final List<BlockPos> foundList
        ) {
            // Depth-first flood fill over the six face neighbours, counting the start block as one
            // and stopping once the budget is reached. With a budget of 3, finding one neighbour
            // recurses with budget 2; if that returns 2, the count reaches 3 and the loop stops.
            // foundList keeps blocks from being counted twice, and a budget of 1 or less returns 1
            // at once.
            int count = 1;
            foundList.add(startPos);
            for (Direction facing : Direction.values()) {
                if (count >= maxNeighbours) break;
                final BlockPos pos = startPos.relative(facing);
                if (target.matches(getWorld().getBlockState(pos)) && !foundList.contains(pos)) {
                    count += countNeighbours(target, pos, maxNeighbours - count, foundList);
                }
            }
            return count;
        }
    }

    public Finder getFinder() {
        return this.finder;
    }

    protected void setCarrier(final Entity entity) {
        this.carrier = entity;
    }

    public static class UpdateMsg extends AbstractNetMsg<UpdateMsg> {
        /**
         * Network id of the entity and the equipment slot that holds the finder.
         */
        public int livingId;
        public EquipmentSlot slot;

        /**
         * Empty instance for the message system to fill; create() returns one of these.
         */
        public UpdateMsg() {}

        public UpdateMsg(final LivingEntity entity, final EquipmentSlot slot) {
            this.livingId = entity.getId();
            this.slot = slot;
        }

        @Override
        public UpdateMsg create() {
            return new UpdateMsg();
        }

        @Override
        public IConnection connection() {
            return AdFinders.getInstance().getConnection();
        }

        protected void sendToAllAround(final Entity trackingEntity) {
            final Level world = trackingEntity.level();
            if (GameWorld.isServerSide(world)) {
                // The message goes to players within the maximum of SEARCH_BOUNDS around the
                // carrier's block.
                AdFinders.getInstance().getConnection().sendToAllAround(this,
                    world, trackingEntity.blockPosition(), Finder.SEARCH_BOUNDS.getMax()
                );
            }
        }

        public void handle(final Level world, final Player sender) {
            final Entity entity = world.getEntity(this.livingId);
            if (entity instanceof LivingEntity) {
                final LivingEntity living = (LivingEntity) entity;
                final ItemStack stack = living.getItemBySlot(this.slot);
                // Nothing happens unless the entity is living and the slot holds a finder item.
                // The server forwards the message to nearby players, and a client reruns the
                // finder's update for that stack and entity.
                Finder.getFinderItem(stack).ifPresent(item -> {
                    if (GameWorld.isServerSide(world)) {
                        this.sendToAllAround(living);
                    } else item.updateState(stack, living);
                });
            }
        }
    }
}
