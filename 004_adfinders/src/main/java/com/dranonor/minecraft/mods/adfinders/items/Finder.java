/*
 * Finder is an item that keeps one FinderState per holding entity on the client and refreshes it
 * when the state asks for it. Tick callbacks for inventories and for dropped item entities both go
 * through updateState. It finds or creates the state through the carriers map (stack to holder)
 * and the finderStates map (holder to state), updates it, and tells the server which equipment
 * slots hold this finder. A background task, submitted no more than once every ten seconds, prunes
 * stale states and carriers. Search settings, target groups and the block filter are written in
 * from outside by SyncClientMsg.
 */
package com.dranonor.minecraft.mods.adfinders.items;

import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.client.Tooltip;
import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.items.GlassMeter;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.target.Target;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Finder extends GlassMeter
{

    public static final CommonTime.Interval UPDATE_INTERVAL = CommonTime.Interval.seconds(1);
    /**
     * Five update intervals: 1 second times 5 gives a 5 second lifetime.
     */
    public static final CommonTime.Interval STATE_TTL = UPDATE_INTERVAL.mult(5);

    public static final IntBounds SEARCH_BOUNDS = new IntBounds(1, 64);

    public static final int VERT_RANGE = 2;
    public static final float THICKNESS = 0.08f;

    /**
     * Keyed by the holding entity rather than the stack, so one entity has one state. The map is
     * concurrent because removeOutdatedStates prunes it on an executor thread while ticks read and
     * write it.
     */
    protected final Map<Entity, FinderState> finderStates = new ConcurrentHashMap<>();

    /**
     * Groups targets that share a name; the skip-list map keeps group names in sorted order when
     * iterated.
     */
    protected final Map<String, List<Target>> targetGroups = new ConcurrentSkipListMap<>();

    /**
     * Holds every accepted target in the order added, including several with the same name;
     * syncTargetsWith rebuilds it together with targetGroups.
     */
    protected final List<Target> allTargets = new ArrayList<>();

    @lombok.Getter
    protected int scanRadius, pingDepth, veinMinSize, depositMinSize, durability;

    /**
     * Accepts every block state until SyncClientMsg.handle installs a TargetFilter.
     */
    protected Predicate<BlockState> targetFilter = state -> true;

    @lombok.Getter
    private final FinderType type;

    /**
     * Together with lastCleaning, this keeps one cleanup task in flight at a time and spaces
     * submissions more than ten seconds apart.
     */
    private Future<?> cleaning;
    private CommonTime.Stamp lastCleaning;


    public Finder(FinderType type, GlassMeter.Properties<?> props) {
        super(null, props);
        this.type = type;
        // The durability is kept in this item's own field, which SyncClientMsg later overwrites.
        this.durability = props.durability;
    }


    public int getDurability(){

        return durability;
    }


    @Override
    public ChatFormatting getNameColor() {

        // Uses the type's colour supplier when one is set; otherwise it falls back to the
        // GlassMeter colour.
        return Optional.ofNullable(getType().nameColor)
            .map(Supplier::get)
            .orElse(super.getNameColor());
    }


    public boolean isAllowedTarget(BlockState state) {

        return targetFilter.test(state);
    }


    public static Optional<Finder> getFinderItem(ItemStack stack) {

        // Yields the Finder only for a non-null, non-empty stack whose item is a Finder; callers
        // use the empty Optional as the not-a-finder test.
        return stack != null && !stack.isEmpty() && stack.getItem() instanceof Finder
            ? Optional.of((Finder) stack.getItem())
            : Optional.empty();
    }


    protected void addTargets(Target... targets) {

        for (Target target : targets)
            addTarget(target);
    }


    /**
     * Targets whose exists() is false are skipped. A target is appended to the list for its name,
     * which is created on first use, and also to allTargets, so two targets with the same name
     * form one group of two entries.
     */
    protected void addTarget(Target target) {

        if (target.exists()) {
            var name = target.getName();
            var group = targetGroups.get(name);

            if (group != null)
                group.add(target);
            else {
                group = new ArrayList<>();
                group.add(target);
                targetGroups.put(name, group);
            }

            allTargets.add(target);
        }
    }


    protected void addTargets(Collection<Target> targets) {

        for (Target target : targets)
            addTarget(target);
    }


    /**
     * Clears both collections before parsing, so the result reflects only the given definitions;
     * an empty array leaves the finder with no targets.
     */
    public void syncTargetsWith(String[] definitions) {

        allTargets.clear();
        targetGroups.clear();

        for (final var definition: definitions)
            addTarget(Target.from(definition));
    }


    public void inventoryTickClient(ItemStack stack, Level level, Entity entity, @Nullable EquipmentSlot slot) {

        updateState(stack, entity);
    }


    public void updateState(ItemStack stack, Entity entity) {

        // All state handling is client side; on the server the method returns before any state is
        // created or cleanup is scheduled.
        if (!BaseEntity.isClientSide(entity))
            return;

        if (getFinderItem(stack).isPresent() && notBroken(stack)) {
            // Reuses the state already tied to this stack's holder, or registers a new one for the
            // given entity.
            var finderState = findStateFor(stack).or(() -> createStateFor(stack, entity)).orElse(null);

            if (finderState != null && finderState.needsUpdate()) {
                finderState.update(entity);

                // After updating the state, synchronize the slots holding this finder with the server
                if (entity instanceof LivingEntity living)
                    for (final var equipSlot : EquipmentSlot.values()) {
                        // Only slots holding this very Finder instance send an UpdateMsg, so an
                        // entity holding it in two slots sends two messages. Non-living holders
                        // such as item entities send none.
                        getFinderItem(living.getItemBySlot(equipSlot))
                            .filter(finder -> finder == this)
                            .ifPresent(finder -> new FinderState.UpdateMsg(living, equipSlot).sendToServer());
                    }
            }
        }

        // clean outdated states
        if ((cleaning == null || cleaning.isDone()) && (lastCleaning == null ||
            CommonTime.Interval.passedFrom(lastCleaning).moreThan(CommonTime.Interval.seconds(10))))
            {
                // The timestamp is taken at submission, so the next cleanup waits ten seconds from
                // the start of this one, not from its end.
                cleaning = ForgeDranonor.getExecutorService().submit(this::removeOutdatedStates);
                lastCleaning = CommonTime.Stamp.now();
            }
    }


    /**
     * Runs in three passes. The first drops states that are no longer actual. The second drops
     * carriers whose stack is empty or no longer held by its entity. The third drops carriers
     * whose holder lost its state in the first pass; running it first would leave carriers
     * pointing at just-expired states.
     */
    private void removeOutdatedStates() {

        finderStates.values().removeIf(state ->  !state.isActual());

        for (final var iter = carriers.entrySet().iterator(); iter.hasNext();) {
            var entry = iter.next();
            var stack = entry.getKey();
            var holder = entry.getValue();

            if (stack.isEmpty() || !BaseEntity.hasStack(holder, stack))
                iter.remove();
        }

        carriers.values().removeIf(holder -> finderStates.get(holder) == null);
    }


    public void itemEntityTick(ItemStack stack, ItemEntity entity) {

        updateState(stack, entity);
    }


    /**
     * Records both links, stack to holder and holder to state. Because states are keyed by holder,
     * a second finder stack carried by the same entity replaces that entity's earlier state.
     */
    protected Optional<FinderState> createStateFor(ItemStack stack, Entity holder) {

        return getFinderItem(stack).map(finder -> {

            carriers.put(stack, holder);

            final var value = new FinderState(finder, holder);
            finderStates.put(holder, value);

            return value;
        });
    }


    /**
     * Static so that callers need only a stack. It resolves the stack's Finder, then stack to
     * holder through carriers, then holder to state; a missing link at any step gives an empty
     * Optional.
     */
    public static Optional<FinderState> findStateFor(ItemStack stack) {

        return Optional.ofNullable(getFinderItem(stack).orElse(null)).map(finder -> {
            var holder = finder.carriers.get(stack);

            return holder != null
                ? Optional.ofNullable(finder.finderStates.get(holder))
                : Optional.<FinderState>empty();

        }).orElse(Optional.empty());
    }


    public int getScanRadius() {

        return scanRadius;
    }


    public int getPingDepth() {

        return pingDepth;
    }


    @Override
    public void appendHoverText(ItemStack stack,
                                TooltipContext tooltipContext,
                                TooltipDisplay display,
                                Consumer<Component> print,
                                TooltipFlag flag)
    {
        // Finder lines appear only for stacks that have a state, so a stack not yet ticked on the
        // client shows just the base tooltip.
        var finderState = findStateFor(stack).orElse(null);

        if (finderState != null) {
            Tooltip tip = Tooltip.of(AdFinders.getInstance(),"finder", print);

            // With details shown, the tooltip explains the needle, arrow and red-light colours.
            // Otherwise it lists the radius and depth of the state's finder, then a hint to hold
            // Shift.
            if (tip.showDetails()) {
                tip.add("needles", ChatFormatting.RESET, ChatFormatting.GREEN);
                tip.add("arrows", ChatFormatting.RESET, ChatFormatting.YELLOW);
                tip.add("red_lights", ChatFormatting.RESET, ChatFormatting.RED);

            } else {
                Finder finder = finderState.getFinder();

                tip.add(ChatFormatting.GREEN, "scan_radius", finder.getScanRadius());
                tip.add(ChatFormatting.YELLOW, "ping_depth", finder.getPingDepth());

                tip.holdShiftForDetails();
            }
        }

        // The base lines follow the finder lines in every case.
        super.appendHoverText(stack, tooltipContext, display, print, flag);
    }


    /**
     * These are read-only views over the live collections, so they reflect later syncTargetsWith
     * calls but cannot be changed through them.
     */
    public Map<String, List<Target>> getTargetGroups() {

        return Collections.unmodifiableMap(targetGroups);
    }


    public List<Target> getAllTargets() {

        return Collections.unmodifiableList(allTargets);
    }


    public Map<Entity, FinderState> getFinderStates() {

        return Collections.unmodifiableMap(finderStates);
    }


    /**
     * Self-typed builder: each setter returns self as T, so subclass builders keep their own type
     * through chained calls.
     */
    public static class Properties<T extends Properties<T>> extends GlassMeter.Properties<T> {

        public int scanRadius, pingDepth, veinMinSize, depositMinSize;

        /**
         * Creates properties whose item key lies in the adfinders namespace under the given name.
         */
        public static Finder.Properties<?> of(final String name) {

            return new Finder.Properties<>(Properties.class, BaseItem.getResourceKey("adfinders", name));
        }

        @SuppressWarnings("unchecked")
        protected Properties(Class<T> selfClass, ResourceKey<Item> key) {

            super(selfClass, key);
        }

        /**
         * The setters only store values; the Finder constructor copies durability from the
         * properties, but not these search fields.
         */
        public T scanRadius(int val) {

            scanRadius = val;
            return self;
        }

        public T pingDepth(int val) {

            pingDepth = val;
            return self;
        }

        public T veinMinSize(int val) {

            veinMinSize = val;
            return self;
        }

        public T depositMinSize(int val) {

            depositMinSize = val;
            return self;
        }
    }
}
