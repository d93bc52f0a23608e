/*
 * Defines the shared behaviour of gas pollutant blocks: no collision, a full cube for rendering,
 * and shading that darkens as more pollution is carried. The constructor reads per-biome settings
 * from the unit config and registers named actions: three run on random ticks (dissipating excess,
 * affecting blocks below, wind drift) and one on regular ticks (ignition). emitFrom moves
 * pollution out of a block entity, first into pumps, then into chimneys and pipe outlets, then
 * into passable neighbours, all limited by one shared counter. canPassThrough decides which blocks
 * a gas may cross, and the nested Properties builder sets the defaults that the config values
 * start from.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Counters;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.IWind;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.PregeneratedClouds;
import com.dranonor.minecraft.mods.adpother.pollution.Spread;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Subclasses supply their own Properties; the GasEntity type parameter is the entity form that
 * createEntityPollutant builds when the gas is carried as an entity.
 */
public abstract class AbstractGas extends Pollutant<GasEntity> {

    /**
     * tryPushWithWind maps a normalised wind factor into this range to get the farthest number of
     * blocks a gas block can drift in one push.
     */
    public static final IntBounds MOVE_DISTANCE = IntBounds.between(0, 16);

    protected final ChunkPollution.Influence.Property<BiomeId> chunkPollutionInfluence;
    private final PregeneratedClouds.Property<BiomeId> pregeneratedClouds;
    private final MultiConfigProperty.BoolProperty<BiomeId> affectedByWind;
    protected final MultiConfigProperty.BoolProperty<BiomeId> dissipateExcessive;
    /**
     * Zero disables explosions; canCauseExplosion only considers explosions when this is above
     * zero. The config clamps it to 0..512.
     */
    private final int lowerExplosiveLimit; // in blocks

    public AbstractGas (UnitConfig config, AbstractGas.Properties<?> props) {

        super(config, props, GasEntity.class);

        // Every config key below is grouped under the pollutant's name, so each gas type gets its
        // own section.
        String category = props.name;

        this.affectedByWind = MultiConfigProperty.BoolProperty.from(
            config, category,
            "affectedByWind", props.affectedByWind,
            "Defines whether wind affects this pollutant or not."
        );

        // The default comes from the builder, and the config may override it within 0..512.
        this.lowerExplosiveLimit = UnitConfig.getInt(
            config, category,
            "lowerExplosiveLimit", props.lowerExplosiveLimit,
            IntBounds.between(0, 512),
            "The lowest number of adjacent gas blocks capable of producing an explosion in the presence of an ignition source.\n" +
            "Set to zero to disable explosions."
        );

        this.chunkPollutionInfluence = ChunkPollution.Influence.Property.create(
            config, category,
            "chunkPollutionInfluence", props.chunkPollutionInfluence,
            "Determines when this pollutant affects the pollution level of the chunk it is in.\n" +
            "Possible values:\n" +
            "  ALWAYS - always affects regardless of position.\n" +
            "  CLOUD - affects only when it is part of a cloud at the specified height (see concentrationAltitude).\n" +
            "  NEVER - never affects chunk pollution level.\n"
        );

        // Unlike the other settings, the default here is always PregeneratedClouds.NONE rather
        // than a builder value.
        this.pregeneratedClouds = PregeneratedClouds.Property.create(
            config, category,
            "pregeneratedClouds", PregeneratedClouds.NONE,
            "Syntax: minSize-maxSize, rarity, persistence\n" +
            "  Size (in blocks) - randomly selected between specified bounds for each cloud\n" +
            "  Rarity (in chunks) - a pollution cloud will be generated once every X chunks\n" +
            "  Persistence (true/false) - if true, clouds will not gradually dissipate as a result of being affected by underlying blocks or wind\n"
        );

        this.dissipateExcessive = MultiConfigProperty.BoolProperty.from(
            config, category, 
            "dissipateExcessive", false,
            "If true, all pollution that exceeds the criticalAmount will gradually dissipate"
        );

        addBiomeIdProperties(
            affectedByWind, chunkPollutionInfluence, 
            pregeneratedClouds, dissipateExcessive
        );

        // Each action takes (state, level, pos, biome) and returns a boolean. randomTick hands
        // this map to processTickActions and runs the normal tick only when that call returns
        // false.
        randomTickActions
            .put("tryDissipateExcessive", this::tryDissipateExcessive)
            .put("tryAffectBlocksBelow", this::tryAffectBlocksBelow)
            .put("tryPushWithWind", this::tryPushWithWind);

        // Ignition is checked on the regular tick instead of the random one.
        tickActions
            .put("tryIgniteAndExplode", this::tryIgniteAndExplode);
    }

    /**
     * Any subclass counts, so different gas types all match.
     */
    public static boolean isGasBlock (Level world, BlockPos pos) {

        Block block = world.getBlockState(pos).getBlock();

        return block instanceof AbstractGas;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // An empty collision and selection shape lets entities move through the gas.
        return Shapes.empty();
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }
    
    @Override
    public float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // Each unit of carried pollution darkens shading by 0.1; for example, an amount of 3 gives
        // 0.7.
        return 1.0F - getCarriedPollutionAmount(state) * 0.1F;
    }

    /**
     * Finds the first non-air block below and tries the impacts in order: CONTACT (only when that
     * block is directly under the gas), RAIN (only when it is exposed to rain or a storm), then
     * AIR. The first impact that yields a different state wins; callers detect a change by
     * reference comparison against sourceState.
     */
    protected BlockState tryAffectBlocksBelow (ServerLevel level, BlockPos sourcePos, BlockState sourceState) {

        BlockPos targetPos = getFirstAfterSkippingBlocksBelow(level, sourcePos, BlockState::isAir).orElse(null);
        if (targetPos == null) return sourceState;

        // The search starts one block down, so this holds only when the target is exactly at
        // sourcePos.y - 1. For example, gas at y=70 over ground at y=69 is direct contact, but
        // over ground at y=60 it is not.
        boolean directContact = Math.abs(targetPos.getY() - sourcePos.getY()) <= 1;
        Optional<Direction> side = Optional.of(Direction.UP);

        if (directContact) {
            BlockState newState = tryAffectBlockAt(
                level, targetPos, 
                side, AbstractPollutionImpacts.ImpactType.CONTACT, 
                sourceState
            );
            if (newState != sourceState) return newState;
        }
        
        if (isUnderRainOrStorm(level, targetPos)) {
            BlockState newState = tryAffectBlockAt(
                level, targetPos, 
                side, AbstractPollutionImpacts.ImpactType.RAIN, 
                sourceState
            );
            if (newState != sourceState) return newState;
        }

        BlockState newState = tryAffectBlockAt(
            level, targetPos, 
            side, AbstractPollutionImpacts.ImpactType.AIR, 
            sourceState
        );
        if (newState != sourceState) return newState;

        // When the first solid target is water, the search continues through air and water to
        // reach the bed beneath and applies an AIR impact there.
        if (GameWorld.isWaterBlock(level, targetPos)) {

            BlockPos underwaterPos = getFirstAfterSkippingBlocksBelow(
                level, targetPos, 
                state -> state.isAir() || BaseBlock.isLiquid(state) && state.getFluidState().is(FluidTags.WATER)
            ).orElse(null);

            if (underwaterPos != null) return tryAffectBlockAt(
                level, underwaterPos, 
                side, AbstractPollutionImpacts.ImpactType.AIR, 
                sourceState
            );
        }

        return sourceState;
    }

    @Override
    public boolean affectsPollutionLevel(LevelAccessor level, BlockPos pos, BlockState state) {
        BiomeId biome = BiomeId.from(level, pos);
        // With CLOUD, the gas counts toward chunk pollution only while it sits inside the biome's
        // cloud altitude band.
        return switch (chunkPollutionInfluence.get(biome)) {
            case ALWAYS -> true;
            case CLOUD -> withinCloudAltitude(level, pos, biome);
            case NEVER -> false;
            default -> false;
        };
    }

    /**
     * A positive limit is required. Gas whose influence is CLOUD cannot explode while it is inside
     * the cloud band; gas with ALWAYS or NEVER influence can explode at any height.
     */
    public boolean canCauseExplosion(LevelAccessor level, BlockPos pos, BlockState state) {
        if (getLowerExplosiveLimit() > 0) {
            BiomeId biome = BiomeId.from(level, pos);
            ChunkPollution.Influence influence = chunkPollutionInfluence.get(BiomeId.from(level, pos));
            return influence != ChunkPollution.Influence.CLOUD || !withinCloudAltitude(level, pos, biome);
        }
        else return false;
    }

    protected boolean withinCloudAltitude(LevelAccessor level, BlockPos pos, BiomeId biome) {
        // The biome's concentration altitude, widened by extend(1), must enclose the block's Y
        // coordinate.
        return IntBounds.of(getConcentrationAltitudeIn(biome)).extend(1).encloses(pos.getY());
    }

    @Override
    public void spawnDestroyParticles(Level level, BlockPos pos, BlockState state) {}

    /**
     * Orders the three candidate suppliers. Rising gas tries top, side, bottom; sinking gas tries
     * bottom, side, top. With no motion or horizontal motion, side comes first, followed by top
     * and bottom in a random order. Suppliers keep each neighbour list from being built until it
     * is needed.
     */
    protected <T> List<Supplier<T>> prioritizeOutputSides(
        Optional<Direction> motionFacing, 
        Supplier<T> top, Supplier<T> side, Supplier<T> bottom
    ) {
        if (motionFacing.isPresent()) {
            switch (motionFacing.get()) {
                case UP: {
                    return Lists.newArrayList(top, side, bottom);
                }
                case DOWN: {
                    return Lists.newArrayList(bottom, side, top);
                }
                default: { }
            }
        }
        return CommonMath.Random.getBoolean()
            ? Lists.newArrayList(side, top, bottom)
            : Lists.newArrayList(side, bottom, top);
    }

    /**
     * Returns how many units were placed, never more than amount. It returns 0 on the client, with
     * no level, or with a non-positive amount. Each later stage only gets what earlier stages
     * left, because all stages share one counter.
     */
    @Override
    public int emitFrom(BlockEntity tile, Set<BlockState> relatedBlocks, int amount) {

        Level level = tile.getLevel();
        if (level == null || amount <= 0 || level.isClientSide()) 
            return 0;

        Counters.IntCounter counter = Counters.fromZeroTo(amount);
        BlockPos sourcePos = tile.getBlockPos();

        Optional<Direction> motionFacing = getMotionFacing(level, sourcePos);
        WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(tile, relatedBlocks);

        prioritizeOutputSides(
            motionFacing,
            () -> neighbors.getTopActivePumps(0),
            neighbors::getSideActivePumps,
            neighbors::getBottomActivePumps
        ).forEach(pumps -> tryPumpThrough(pumps, level, counter));

        // Chimneys and top pipe outlets are only used when the gas is rising, with top chimneys
        // before side ones.
        if (motionFacing.isPresent() && motionFacing.get() == Direction.UP) {

            tryPumpRandomAt(
                () -> neighbors.getTopPassableChimneys(0), 
                level, counter,
                (lev, pos) -> true
            );

            tryPumpRandomAt(
                neighbors::getSidePassableChimneys, 
                level, counter,
                (lev, pos) -> true
            );

            tryPumpRandomAt(
                () -> neighbors.getTopPipeOutlets(false, GameWorld.SmokeContainers::hasWayOut), 
                level, counter,
                (lev, pos) -> true
            );

        }

        // The direction from the candidate back to the source is used as both input and output for
        // canPassThrough. For example, a candidate directly above the source gives (0,-1,0), which
        // is DOWN. Hollow multiblock interiors are excluded.
        BiPredicate<LevelAccessor, BlockPos> condition = (lev, pos) -> {
            Vec3i vec = sourcePos.subtract(pos);
            Direction dir = Direction.getApproximateNearest(vec.getX(), vec.getY(), vec.getZ());
            return canPassThrough(lev, pos, dir, dir) && !neighbors.isMultiblockHollow(pos);
        };

        prioritizeOutputSides(
            motionFacing,
            neighbors::getAboveBlocks,
            neighbors::getSideBlocks,
            neighbors::getUnderBlocks
        ).forEach(positions -> tryPumpRandomAt(positions, level, counter, condition));

        return counter.getValue();
    }

    /**
     * Skips the call once the counter is full, so a lazy pump list is never built. Otherwise it
     * offers only the remaining capacity and adds whatever was actually pumped.
     */
    protected void tryPumpThrough(
        Supplier<List<BlockPos>> pumps, 
        LevelAccessor level, 
        Counters.IntCounter counter
    ) {
        if (counter.canIncrement()) {
            int count = GameWorld.SmokeContainers.pumpPollutionThrough(
                pumps.get(), level, this, counter.getDistToMaximum()
            );
            counter.add(count);
        }
    }

    /**
     * The supplier must return a list that can be modified, because it is shuffled in place to
     * pick positions randomly. The loop stops as soon as the counter reaches its maximum.
     */
    protected void tryPumpRandomAt(
        Supplier<List<BlockPos>> positions, 
        LevelAccessor level, 
        Counters.IntCounter counter,
        BiPredicate<LevelAccessor, BlockPos> condition
    ) {
        if (counter.canIncrement()) {

            List<BlockPos> shuffled = positions.get();
            Collections.shuffle(shuffled);

            for (BlockPos pos : shuffled) {
                if (condition.test(level, pos)) {
                    int count = pumpEntitiesAt(level, pos, counter.getDistToMaximum());
                    counter.add(count);
                }
                if (counter.atMax()) return;
            }
        }
    }

    /**
     * Checks run in order and the first decisive one wins. Gas and the same pollutant always
     * block. Air, fire, fences, gates, non-glass iron bars, liquids, leaves and configured
     * passable blocks always pass. Smoke containers need both sides open. All other blocks pass
     * unless the input or output face is sturdy.
     */
    @Override
    public boolean canPassThrough(LevelReader level, BlockPos pos, Direction input, Direction output) {

        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();

        if (block instanceof AbstractGas || isSamePollutant(state)) return false;
        if (block == Blocks.AIR || block == Blocks.FIRE) return true;
        if (block instanceof FenceBlock || block instanceof FenceGateBlock) return true;
        // Stained glass panes extend IronBarsBlock, so they are excluded explicitly.
        if (block instanceof IronBarsBlock && !(block instanceof StainedGlassPaneBlock)) return true;
        if (block instanceof ISmokeContainer) {
            return ((ISmokeContainer)block).isOpenSide(state, input) && ((ISmokeContainer)block).isOpenSide(state, output);
        }
        if (block instanceof LiquidBlock) return true;
        if (state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.FIRE)) return true;
        if (passableBlocks.contains(state)) return true;

        if (GameWorld.SmokeContainers.isChimney(level, pos)) {

            // Straight vertical flow through a chimney always passes.
            if (input.getAxis().isVertical() && output.getAxis().isVertical()) return true;

            // This covers straight horizontal flow and turns between a horizontal and a vertical
            // side. A horizontal-to-horizontal turn such as NORTH to EAST falls through to the
            // sturdy-face check at the end.
            if ((input.getAxis().isHorizontal() || output.getAxis().isHorizontal()) 
                && (input == output || input.getAxis().isVertical() || output.getAxis().isVertical())) {

                if (block instanceof PipeBlock pipe) {

                    if (input.getAxis().isHorizontal() && pipeWithoutWall(state, input)) return true;
                    if (output.getAxis().isHorizontal() && pipeWithoutWall(state, output)) return true;

                    return false;
                }

                // A chimney block with solid centre supports on both top and bottom blocks
                // sideways entry or exit.
                if (state.isFaceSturdy(level, pos, Direction.DOWN, SupportType.CENTER)
                    && state.isFaceSturdy(level, pos,Direction.UP, SupportType.CENTER)) 
                    return false;
            }
        }

        // Only the two faces involved matter; for example, a slab can still pass gas through its
        // open sides.
        for (Direction direction : new Direction[] { input, output }) {
            if (state.isFaceSturdy(level, pos, direction)) return false;
        }

        return true;
    }

    /**
     * True only when the block has the boolean property for that facing and its value is false; a
     * missing property gives false.
     */
    protected boolean pipeWithoutWall(BlockState state, Direction facing) {
        BooleanProperty property = PipeBlock.PROPERTY_BY_DIRECTION.get(facing);
        return property != null && state.hasProperty(property) && !state.getValue(property);
    }

    /**
     * Collects equipped respirators that are functional, that still have free space for this
     * pollutant, and whose wearer is not eating. The result maps each stack to its respirator as
     * storage and is empty when none qualify.
     */
    @Override
    public Map<ItemStack, IStorageItem> getProtectiveItems(LivingEntity living) {

        Map<ItemStack, IStorageItem> items = new HashMap<>();

        for (ItemStack stack : ForgeEntity.getEquipmentOn(living)) {

            Respirators.Respirator respirator = AdPother.getInstance().respirators.get(stack).orElse(null);

            if (respirator != null && respirator.isFunctional(stack, living)) {
                if (!ForgeEntity.isEating(living)) {
                    IStorage.Content content = respirator.getContent(stack);
                    if (content.getFreeSpaceFor(this) > 0)
                        items.put(stack, respirator);
                }
            }
        }

        return items;
    }

    /**
     * Gas blocks never drop items when destroyed by an explosion.
     */
    public boolean dropFromExplosion(Explosion explosion) { return false; }

    /**
     * The empty override means an explosion hit produces no drops or side effects here.
     */
    protected void onExplosionHit(
        BlockState state, ServerLevel level, BlockPos pos, 
        Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit
    ) {}

    /**
     * When the gas is replaced by a real block (not air, liquid or the same gas), its carried
     * amount is pushed into random positions in the surrounding cube. For example, with amount 3,
     * if the first pump places 1 and the second places 2, the loop stops at 3. Units that cannot
     * be placed are lost.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving) {

        BlockState newState = level.getBlockState(pos);
        if (!newState.is(this) && !newState.isAir() && !(newState.getBlock() instanceof LiquidBlock)) {
            
            int amount = getCarriedPollutionAmount(state);
            List<BlockPos> movePositions = GameWorld.Positions.getAroundCube(pos);
            Collections.shuffle(movePositions);

            int count = 0;
            for (BlockPos movePos : movePositions) {
                count += pump(level, movePos, amount - count);
                if (count >= amount) break;
            }
        }

        super.affectNeighborsAfterRemoval(state, level, pos, moving);
    }

    @Override
    public Spread createSpread(ServerLevel level, BlockPos pos, BlockState state) {

        return new Spread(level, pos, state, this) {

            // Spreads only horizontally, trying directions in the order the local wind sorts them.
            // It stops at the first direction that completes the spread, and only when the carried
            // amount reaches minDensityDelta.
            @Override
            public Spread around(int minDensityDelta) {

                if (!completed() && AbstractGas.this.canSpreadAround() 
                    && pollutant.getCarriedPollutionAmount(state) >= minDensityDelta) {

                    IWind wind = GameWorld.getWindAt(level, pos);
                    List<Direction> directions = GameWorld.Directions.of()
                        .horizontals().shuffle().toList();
                    wind.sortDirections(directions);

                    for (Direction dir : directions) {
                        if (in(dir, minDensityDelta).completed()) break;
                    }
                }

                return this;
            } 
        };
    }

    /**
     * Succeeds on the server only 20% of the time. The cast assumes pos holds a gas block. Returns
     * true when some push direction succeeds.
     */
    public boolean pushedBy(ServerLevel level, BlockPos pos, Player player, Direction face) {

        if (!GameWorld.isServerSide(level)) return false;

        Block block = level.getBlockState(pos).getBlock();
        final float probability = 0.2F;
        if (!CommonMath.Random.result(probability)) return false;

        AbstractGas pollutant = (AbstractGas) block;

        // The overridden add ignores duplicates, so each direction appears once, keeping the first
        // position it was added in.
        List<Direction> directions = new ArrayList<Direction>() {

            private static final long serialVersionUID = -3415775606148431593L;

            @Override
            public boolean add(Direction e) {
                if (contains(e)) return false;
                return super.add(e);
            }
        };

        directions.add(face.getOpposite());
        // The player's most nearly faced direction; pushDir, its opposite, is tried early.
        Direction sourceDir = Direction.orderedByNearest(player)[0];
        Direction pushDir = sourceDir.getOpposite();
        directions.add(pushDir);

        Optional<Direction> motionFacing = pollutant.getMotionFacing(level, pos);
        motionFacing.ifPresent(directions::add);
        // Adding all six shuffled directions fills in every remaining candidate after the
        // preferred ones.
        GameWorld.Directions.of().all().shuffle().toList().forEach(directions::add);

        // Moving a direction to the end (remove, then add) makes pushing against the gas's own
        // motion, and finally toward the player, the last resort.
        if (motionFacing.isPresent()) {
            Direction opposite = motionFacing.get().getOpposite();
            directions.remove(opposite); directions.add(opposite);
        }
        directions.remove(sourceDir); directions.add(sourceDir);

        for (Direction dir : directions) {
            if (pollutant.push(level, pos, dir)) return true;
        }

        return false;
    }

    @Override
    protected GasEntity createEntityPollutant(ServerLevel level, BlockPos pos, BlockState carriedState) {
        return new GasEntity(level, pos, carriedState);
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext useContext) {
        return true;
    }

    /**
     * Walks down from the block below startPos and returns the first state that skip rejects, as
     * an immutable copy because the scanning position is reused. The scan covers at most 257
     * positions and never goes below the world's minimum altitude. For example, a start at y=100
     * checks y=99 down to the higher of -157 and that minimum. Returns empty if every block is
     * skipped.
     */
    protected Optional<BlockPos> getFirstAfterSkippingBlocksBelow (
        LevelReader level, BlockPos startPos,
        Predicate<BlockState> skip
    ) {

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos().set(startPos.below());
        int minY = Math.max(pos.getY() - 256, WorldData.altitudeBounds.getMin());

        for (int y = pos.getY(); y >= minY; y--) {

            pos.setY(y);
            BlockState state = level.getBlockState(pos);

            if (!skip.test(state)) 
                return Optional.of(pos.immutable());
        }

        return Optional.empty();
    }

    /**
     * Persistence applies only inside the cloud altitude band, so the same cloud settings leave
     * gas outside the band non-persistent.
     */
    protected boolean isPersistentCloud(LevelAccessor level, BlockPos pos, BiomeId biome) {
        PregeneratedClouds.Data data = getPregeneratedCloudsData(biome);
        return data.persistence() && withinCloudAltitude(level, pos, biome);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, final RandomSource random) {
        // Cloud-band gas skips the normal tick when no random action handled it.
        if (!level.isClientSide() && inAllowableDimension(level)) {
            if (!processTickActions(level, pos, randomTickActions)) {
                final BiomeId biome = BiomeId.from(level, pos);
                if (!withinCloudAltitude(level, pos, biome))
                    tick(state, level, pos, random);
            }
        }
    }

    /**
     * The first ignition source found anywhere in the surrounding cube triggers an explosion
     * attempt; its result becomes the return value.
     */
    public boolean tryIgniteAndExplode(
        BlockState state, ServerLevel level, 
        BlockPos pos, BiomeId biome
    ) {
        for (BlockPos checkpos : GameWorld.Positions.getAroundCube(pos)) {
            if (WorldData.isIgnitionSource(level, checkpos)) 
                return GasExplosion.in(level).position(pos).tryExplode();
        }
        return false;
    }

    public boolean tryDissipateExcessive(
        BlockState state, ServerLevel level, 
        BlockPos pos, BiomeId biome
    ) {
        // spend runs only when the chunk is over its critical amount, and its result decides
        // success.
        return shouldDissipateExcessive(level, pos, biome) && spend(level, pos);
    }

    public boolean tryAffectBlocksBelow(
        BlockState state, ServerLevel level,
        BlockPos pos, BiomeId biome
    ) {
        // The gas block's own state is replaced with the returned state only when it is not part
        // of a persistent cloud.
        BlockState newState = tryAffectBlocksBelow(level, pos, state);
        if (newState != state)
            return !isPersistentCloud(level, pos, biome) 
                && level.setBlockAndUpdate(pos, newState);
        else return false;
    }

    public boolean tryPushWithWind(
        BlockState state, ServerLevel level,
        BlockPos pos, BiomeId biome
    ) {
        if (!canBeAffectedByWind(level, pos, BiomeId.from(level, pos)))
            return false;

        IWind wind = GameWorld.getWindAt(level, pos);
        List<Direction> directions = GameWorld.Directions.of()
            .horizontals().shuffle().toList();
        wind.sortDirections(directions);

        for (Direction direction : directions) {

            float strength = wind.getStrengthIn(direction);
            if (strength <= 0.0F) continue;

            // A strength inside the wind bounds is turned into a 0..1 interpolation factor;
            // outside the bounds the raw strength is used as the factor.
            float factor = Wind.STRENGTH_BOUNDS.encloses(strength) 
                ? Wind.STRENGTH_BOUNDS.interpolationFactor(strength) 
                : strength;

            int maxDistance = CommonMath.Interpolation.up(factor, MOVE_DISTANCE);
            BlockPos destPos = null;

            // Moves outward until the first unloaded or non-air block, keeping the farthest air
            // block reached. For example, if maxDistance is 5 and offsets 1–3 are air but offset 4
            // is stone, the destination is offset 3.
            for (int offset = 1; offset <= maxDistance; offset++) {

                BlockPos checkpos = pos.relative(direction, offset);

                if (!GameWorld.isBlockLoaded(level, checkpos) 
                || !GameWorld.isAirBlock(level, checkpos)) {break;}

                destPos = checkpos;
            }

            // The source is spent only after the destination accepted the gas; a failed pump moves
            // on to the next wind direction.
            if (destPos != null && pump(level, destPos)) 
                return spend(level, pos);
        }

        return false;
    }
    
    public IPollutant.Type getPollutantType() { 
        return IPollutant.Type.AIR; 
    }

    public int getLowerExplosiveLimit() {
        return lowerExplosiveLimit;
    }

    /**
     * Persistent clouds ignore wind even when the biome setting enables it.
     */
    public boolean canBeAffectedByWind(LevelAccessor level, BlockPos pos, BiomeId biome) {
        return affectedByWind.get(biome) && !isPersistentCloud(level, pos, biome);
    }

    public ChunkPollution.Influence getChunkPollutionInfluence(BiomeId biome) {
        return chunkPollutionInfluence.get(biome);
    }

    public PregeneratedClouds.Data getPregeneratedCloudsData(BiomeId biome) {
        return pregeneratedClouds.get(biome);
    }

    /**
     * True when excess dissipation is enabled for the biome, the gas is not a persistent cloud,
     * and the chunk's quantity of this pollutant is strictly above its critical amount.
     * getOrCreateInfoFor creates the chunk record if it is missing.
     */
    public boolean shouldDissipateExcessive(ServerLevel level, BlockPos pos, BiomeId biome) {
        if (dissipateExcessive.get(biome) && !isPersistentCloud(level, pos, biome)) {
            PollutionInfo info = WorldData.getChunkPollution(level, pos).getOrCreateInfoFor(this);
            return info.getQuantity() > info.getCriticalAmountIn(biome);
        }
        else return false;
    }

    /**
     * A builder that uses a self type, so chained setters return the subclass type. These values
     * become the config defaults read in the AbstractGas constructor.
     */
    public static class Properties<T extends Properties<T>> extends Pollutant.Properties<T> {

        public int absorbtionChance = 0;
        public int lowerExplosiveLimit = 0;
        public ChunkPollution.Influence chunkPollutionInfluence = ChunkPollution.Influence.CLOUD;
        public boolean affectedByWind = true;

        public static AbstractGas.Properties<?> of (ResourceKey<Block> blockId, MapColor color) {
            // The raw class literal is passed because a generic class literal cannot be written;
            // the wildcard result hides the self type.
            return new AbstractGas.Properties<>(AbstractGas.Properties.class, blockId, color);
        }

        protected Properties (Class<T> selfClass, ResourceKey<Block> blockId, MapColor color) {

            super(selfClass, blockId, color);

            // randomTicks is required for randomTick to run at all. The block is pushable by
            // pistons, replaceable, breaks instantly and never blocks view, yet it still counts as
            // suffocating.
            vanillaProps
                .noCollision()
                .noOcclusion()
                .noTerrainParticles()
                .pushReaction(PushReaction.PUSH)
                .randomTicks()
                .replaceable()
                .instabreak()
                .isViewBlocking((state, level, pos, face) -> false)
                .isSuffocating((state, level, pos) -> true);
        }

        public T absorbtionChance(int percentage) {
            this.absorbtionChance = percentage; return self;
        }

        public T lowerExplosiveLimit(int limit) {
            this.lowerExplosiveLimit = limit; return self;
        }

        public T ignoreWind() { 
            this.affectedByWind = false; return self; 
        }

        public T neverAffectChunkPollution() {
            this.chunkPollutionInfluence = ChunkPollution.Influence.NEVER; return self;
        }
        
        public T alwaysAffectChunkPollution() {
            this.chunkPollutionInfluence = ChunkPollution.Influence.ALWAYS; return self;
        }
    }

    /**
     * The field is static and not final, so one value is shared by every gas type and can be
     * reassigned.
     */
    public static GameTime spreadIntoWorldInterval = GameTime.seconds(3);
}
