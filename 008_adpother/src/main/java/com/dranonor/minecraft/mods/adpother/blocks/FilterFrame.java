package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.CommonCollect;
import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.ForgeEnergy;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.tiles.ForgeTileWithInventory;
import com.dranonor.minecraft.forge.tiles.TileInventory;
import com.dranonor.minecraft.forge.units.ITickableUnit;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.chains.WaterChain;
import com.dranonor.minecraft.mods.adpother.entities.PurifiedAir;
import com.dranonor.minecraft.mods.adpother.pollution.IFilterFrame;
import com.dranonor.minecraft.mods.adpother.pollution.IPurifier;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.neoforged.neoforge.network.IContainerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * One block instance serves every frame in the world, so all per-position state lives in
 * `BlockTile`; `getTile` lookups yield empty when no tile is present, and each caller then falls
 * back to an inactive or empty result.
 */
public class FilterFrame extends ForgeBlock implements ITiledBlock<FilterFrame.BlockTile>, IFilterFrame<FilterFrame.BlockTile>, ISmokeContainer,
        IWaterLoggable // supports both dry and waterlogged
{
	// // // // // //     Block Properties    // // // // // //

	public enum Condition implements IForgeEnum {
		CLEAN, // the material is either new or cleaned from the pollutants
		DIRTY // the material is full of pollutants
	}

	/**
	 * Builder with a self-referencing type parameter, so each fluent setter returns the concrete
	 * subclass type; the field defaults apply unless a setter overrides them, and the constructor
	 * below passes the values on as config defaults.
	 */
	public static class Properties<T extends Properties<T>> extends ForgeBlock.Properties<T> {

		public static Properties<?> of(String name) {
			return new Properties<>(Properties.class, name);
		}

		public int airPurifierEffectiveRadius = 1;
		public int airPurifierMaxRadius = 1;
		public int waterPurifierMaxRadius = 1;
		/**
		 * Default water-purifier efficiency; `WaterPurifier` uses it only as the config default,
		 * and the configured value drives the chance roll in `serverTick`.
		 */
		public Percentage waterPurifierEfficiency = Percentage.value(12);
		/**
		 * Used as the per-slot limit of the tile inventory, as the multiplier in
		 * `getInitialCapacity`, and to scale the energy settings.
		 */
		public int slotLimit = 16;

		protected Properties(Class<T> selfClass, String name) {
			super(selfClass, name);
			// The frame is open in the middle, so it must not occlude or block the view of
			// neighbouring faces; random ticks are enabled on top of the scheduled ticks.
			this.vanillaProps.strength(1.5F, 30.0F).randomTicks()
					.noOcclusion().isViewBlocking((state, worldIn, pos) -> false);
		}

		public T airPurifier(int effectiveRadius, int maxRadius) {
			this.airPurifierEffectiveRadius = effectiveRadius;
			this.airPurifierMaxRadius = maxRadius;
			return self;
		}

		public T waterPurifier(int maxRadius, Percentage efficiency) {
			this.waterPurifierMaxRadius = maxRadius;
			this.waterPurifierEfficiency = efficiency;
			return self;
		}

		public T slotLimit(int slotLimit) {
			this.slotLimit = slotLimit;
			return self;
		}
	}

	// // // // // //     Constants    // // // // // //

	public static final EnumProperty<Condition> SATURATION = EnumProperty.create("condition", Condition.class);
	public static final float WALL_THICKNESS = 0.125f;

	/**
	 * Box coordinates are in sixteenths of a block: this is a 12×12 column running the full
	 * height, leaving 2-pixel walls on all four horizontal sides.
	 */
	protected static final VoxelShape HOLE = box(
			2, 0, 2,
			14, 16, 14);

	protected static final VoxelShape FILTER = box(
			4, 4, 4,
			12, 12, 12);

	/**
	 * A full cube with the column cut out, giving a hollow frame that is open at the top and
	 * bottom.
	 */
	protected static final VoxelShape SHAPE_EMPTY = Shapes.join(Shapes.block(), HOLE, BooleanOp.ONLY_FIRST);
	/**
	 * Adds a central 8×8×8 cube that stands for the installed filter material.
	 */
	protected static final VoxelShape SHAPE_FILLED = Shapes.or(SHAPE_EMPTY, FILTER);
	public final int slotLimit;
	protected final ForgeEnergy.StorageProps energyProps;
	protected final AirPurifier airPurifier;
	protected final WaterPurifier waterPurifier;

	// // // // // // // //     Constructors    // // // // // // // //

	public FilterFrame(UnitConfig config, Properties<?> props) {
		super(config, props);

		final String category = props.name;
		this.slotLimit = props.slotLimit;
		// Energy settings are read from config under the block's name, with one default scaled
		// from the slot limit (the default 16 gives 1600).
		this.energyProps = ForgeEnergy.StorageProps.create(config, category, false, props.slotLimit * 100, 50);
		// Each purifier reads its own sub-category of the same config section, so the air and
		// water settings can be tuned per frame type.
		this.airPurifier = new AirPurifier(config, category, props.airPurifierEffectiveRadius, props.airPurifierMaxRadius);
		this.waterPurifier = new WaterPurifier(config, category, props.waterPurifierMaxRadius, props.waterPurifierEfficiency);

		// New frames start clean and dry; waterlogging is decided later by `getStateForPlacement`.
		registerDefaultState(
			this.stateDefinition.any().setValue(SATURATION, Condition.CLEAN)
			.setValue(WATERLOGGED, false)
		);
	}

	@Override
	public Class<BlockTile> getTileClass() {
		return BlockTile.class;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(SATURATION, WATERLOGGED);
	}

	// // // // // // // //     Waterlogging    // // // // // // // //

	@Override
	public FluidState getFluidState(BlockState state) {
		// The fluid is derived purely from the `WATERLOGGED` property, so toggling that property
		// is enough to add or remove water.
		return IWaterLoggable.getFluidState(state, true);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return IWaterLoggable.getStateForPlacement(context, defaultBlockState());
	}

	@Override
	public BlockState updateShape(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos) {
		// Neighbour changes affect only water flow here; the state is otherwise left as it is.
		return IWaterLoggable.updateFluidPostPlacement(worldIn, currentPos, stateIn);
	}

	// // // // // // // // // //     Other Methods    // // // // // // // // // //

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		// The outline reads the tile inventory, so the central filter cube appears only once
		// material sits in slot 0; it changes after the next block update.
		return hasFilterMaterialInstalled(world, pos) ? SHAPE_FILLED : SHAPE_EMPTY;
	}

	@Override
	public VoxelShape getInteractionShape(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// Interaction uses a full cube so that clicks aimed through the open hole still reach the
		// frame and open its menu.
		return Shapes.block();
	}

	@Override
	public boolean isLadder(BlockState state, LevelReader world, BlockPos pos, LivingEntity entity) {
		// An empty frame can be climbed like a ladder through its hollow centre; installing
		// material blocks that.
		return !hasFilterMaterialInstalled(world, pos);
	}

	public boolean hasFilterMaterialInstalled(BlockGetter world, BlockPos pos) {
		// When there is no tile at the position, the frame reports no material.
		return getTile(world, pos).map(tile -> !tile.getFilterMaterial().isEmpty()).orElse(false);
	}

	@Override
	public BlockTile createTile(BlockPos pos, BlockState state) {
		return AdPother.getInstance().createFilterFrameTile(pos, state);
	}

	@Override
	public int fill(BlockTile storage, Pollutant<?> pollutant, int amount) {
		if (amount <= 0) return 0;
		if (!storage.isActive()) return 0;

		final IStorage.Content content = getContent(storage);
		final ItemStack filterMaterial = storage.getFilterMaterial();
		// Fullness is sampled before and after filling, so material consumption counts only the
		// whole-item boundaries crossed by this call.
		final int fullnessOld = content.getFullnessWith(pollutant);
		final int count = content.fillWith(pollutant, amount);
		final int fullnessNew = content.getFullnessWith(pollutant);

		final int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);
		final ForgeEnergy.Storage energyStorage = storage.energyStorage;

		// Integer division counts the full items. With a per-item capacity of 10, an old fullness
		// of 18 and a new fullness of 23, the result is 2 − 1 = 1 item consumed. A capacity of 0
		// means the material does not hold this pollutant, so nothing is consumed and the division
		// is never reached.
		final int materialUsed = materialCapacity != 0 ? (fullnessNew / materialCapacity) - (fullnessOld / materialCapacity) : 0;
		// Energy is charged per absorbed unit, so a partial fill costs proportionally less.
		final int energyUsed = energyStorage.getConsumption() * count;

		// Consume energy
		energyStorage.extractEnergy(energyUsed, false);

		// Consume filter material
		storage.partialFullness = fullnessNew;
		// The `partialFullness` recorded just above lets the next block tick keep the progress
		// inside the current material item when it rebuilds the content.
		final TileInventory inventory = storage.getTileInventory();
		// Removing items from the material slot fires `onContentsChanged`, which schedules the
		// rebuild tick; a `materialUsed` of 0 removes nothing.
		inventory.extractItem(MaterialSlot.INDEX, materialUsed, false);

		// Fill byproduct slot
		final ItemStack byproduct = pollutant.getFilterMaterials().getByproductFor(filterMaterial, materialUsed);
		// The byproduct amount matches the number of material items just consumed.
		inventory.insertItem(ByproductSlot.INDEX, byproduct, false);

		_handleChanges(content, storage);
		// sync block and particles effect
		if (count > 0 && storage.getLevel() instanceof ServerLevel level)
			new PollutantFilteredMsg(pollutant, storage.getBlockPos()).sendToAllObservingChunk(level, storage.getBlockPos());

		return count;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// Only the server applies the configured energy settings to the freshly placed tile and
		// pushes them to clients.
		final Optional<BlockTile> tile = getTile(level, pos);
		if (GameWorld.isServerSide(level) && tile.isPresent()) {
			tile.get().energyStorage.set(energyProps);
			tile.get().syncWithClients();
		}
	}

	public AirPurifier getAirPurifier() {
		return airPurifier;
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Items are dropped only when the block is replaced by a different block, not when only
		// `SATURATION` or `WATERLOGGED` changes. The display slot in index 2 is never dropped.
		if (!state.is(newState.getBlock())) {
			getTile(level, pos).ifPresent(tile -> {
				popResource(level, pos, tile.getFilterMaterial());
				popResource(level, pos, tile.getByproduct());
				updateNeighbours(level, pos, state);
			});
		}
		// The base removal logic runs in every case, after any drops.
		super.onRemove(state, level, pos, newState, isMoving);
	}

	protected void updateNeighbours(Level level, BlockPos pos, BlockState state) {
		// Notifies adjacent blocks so that redstone wires and comparators query `getSignal` and
		// `getAnalogOutputSignal` again.
		level.updateNeighborsAt(pos, this);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	// // // // // // // //     ISmokeContainer    // // // // // // // //

	@Override
	public ColorARGB getColor() {
		return ColorARGB.DEFAULT;
	}

	@Override
	public Type getType() {
		return Type.CHIMNEY;
	}

	@Override
	public boolean isActive(BlockGetter level, BlockPos pos) {
		final BlockState state = level.getBlockState(pos);
		// A waterlogged frame can pass flow only when a pump sits directly beneath it. A dry frame
		// depends solely on the tile's cached active flag.
		if (IWaterLoggable.isWaterlogged(state)) {
			if (!(level instanceof LevelReader reader) || !GameWorld.SmokeContainers.isPump(reader, pos.below()))
				return false; // Cannot flow through a pipe which is full of water
		}
		return getTile(level, pos).map(BlockTile::isActive).orElse(false);
	}

	// // // // // // // //     IFilterFrame    // // // // // // // //

	public static class PollutantFilteredMsg extends AbstractNetMsg<PollutantFilteredMsg> {

		@Override
		public IConnection connection() {
			return AdPother.getInstance().getConnection();
		}

		/**
		 * The pollutant is encoded as the block-state id of its default state and resolved back
		 * with `Block.stateById` on the receiving side.
		 */
		public int pollutantId;
		public BlockPos pos;

		/**
		 * No-argument form used by `create()` to build an empty message on the receiving side.
		 */
		public PollutantFilteredMsg() {
		}

		public PollutantFilteredMsg(Pollutant<?> pollutant, BlockPos pos) {
			this.pollutantId = Block.getId(pollutant.defaultBlockState());
			this.pos = pos;
		}

		@Override
		public PollutantFilteredMsg create() {
			return new PollutantFilteredMsg();
		}

		@Override
		public void handle(Level level, Player player) {
			// The message is ignored when the id no longer resolves to a pollutant or the position
			// no longer holds a filter frame.
			if (Block.stateById(pollutantId).getBlock() instanceof Pollutant<?> pollutant
					&& level.getBlockState(pos).getBlock() instanceof FilterFrame filterFrame) {
				filterFrame.getTile(level, pos).ifPresent(tile -> {
					// Update render data
					tile.lastFillingTime = CommonTime.Stamp.now();
					tile.lastFilteredPollutant = pollutant;
				});
			}
		}
	}

	@Override
	public IStorage.Content getContent(BlockTile tile) {
		return tile.content;
	}

	@Override
	public void onContentChanged(IStorage.Content content, BlockTile tile) {
		final Level level = tile.getLevel();
		if (level != null && GameWorld.isServerSide(level)) {
			// The rebuild is deferred to `tick`, so several changes within one tick are handled
			// together; clients never schedule it.
			level.scheduleTick(tile.getBlockPos(), this, 1); // updates filter frame state on the next tick
		}
	}

	protected void spawnParticles(Level level, BlockPos pos, ColorARGB color) {
		// The alpha byte is masked off because the dust particle takes a plain RGB integer.
		final DustParticleOptions options = new DustParticleOptions(color.getARGB() & 0xFFFFFF, 1);
		// One particle is emitted per face whose neighbour does not render as a solid block, so
		// hidden faces get none.
		for (Direction direction : Direction.values()) {
			final BlockPos blockpos = pos.relative(direction);
			if (!level.getBlockState(blockpos).isSolidRender(level, blockpos)) {
				// Along the face's axis the offset is 0.5 ± 0.5625, which gives 1.0625 or −0.0625,
				// just outside the block; the other two axes are random in 0..1. For UP, y is
				// 1.0625 and x and z are random.
				Function<Direction.Axis, Double> delta = axis ->
						direction.getAxis() == axis ? 0.5 + 0.5625 * ((double) direction.getNormal().get(axis)) : level.getRandom().nextDouble();
				level.addParticle(options,
						pos.getX() + delta.apply(Direction.Axis.X),
						pos.getY() + delta.apply(Direction.Axis.Y),
						pos.getZ() + delta.apply(Direction.Axis.Z),
						0, 0, 0
				);
			}
		}
	}

	@Override
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Client display tick: particles appear only within one second of the last filter message
		// and use that pollutant's colour.
		final BlockTile tile = getTile(level, pos).orElse(null);
		if (tile != null
				&& tile.lastFillingTime != null && tile.lastFilteredPollutant != null
				&& CommonTime.Interval.passedFrom(tile.lastFillingTime).lessThan(CommonTime.Interval.seconds(1)))
			spawnParticles(level, pos, tile.lastFilteredPollutant.getColor());
	}

	@Override
	public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
		final BlockTile storage = getTile(level, pos).orElse(null);
		if (storage == null) return;

		final IStorage.Content content = getContent(storage);

		final ItemStack filterMaterial = storage.getFilterMaterial();
		final List<Pollutant<?>> targetPollutants = storage.getTargetPollutants();

		for (Pollutant<?> pollutant : targetPollutants) {
			// Determine the total initial capacity of the filter contents
			final int capacity = getInitialCapacity(storage);

			// Update filter contents
			final int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);
			// The larger of the saved progress and the current fullness is reduced to the part
			// inside one item. With a per-item capacity of 10 and a value of 23, 3 is kept and
			// saved back.
			int fullness = Math.max(storage.partialFullness, content.getFullnessWith(pollutant));
			// Keep only the progress within the current material item
			if (materialCapacity != 0) {
				fullness %= materialCapacity;
				storage.partialFullness = fullness;
			}
			final ItemStack byproduct = storage.getByproduct();
			// The comparison ignores count. Each matching byproduct item adds one full item's
			// capacity, so with 3 leftover and 2 byproducts the fullness becomes 3 + 20 = 23.
			if (ItemStack.isSameItem(
					byproduct, pollutant.getFilterMaterials().getByproductFor(filterMaterial, 1)
			)) {
				// Apply filling progress from previous life
				fullness += materialCapacity * byproduct.getCount();
			} else if (!byproduct.isEmpty()) {
				// A foreign byproduct occupies the output slot -> treat the filters as full
				fullness = capacity;
			}

			// The filter capacity is reset first, then the recomputed fullness is applied to it.
			content.installFiltersFor(capacity, pollutant);
			content.setFullnessWith(pollutant, fullness);
		}
		// Pollutants that the current material cannot hold lose their filters; with no material
		// the target list is empty, so every filter is removed.
		AdPother.getInstance().pollutants.streamAll().forEach(pollutant -> {
			if (!targetPollutants.contains(pollutant))
				content.removeFiltersFor(pollutant);
		});

		// Writes to the display slot are excluded from tick scheduling in
		// `Inventory.onContentsChanged`, so this write does not reschedule `tick` endlessly. An
		// empty target list clears the slot.
		storage.getTileInventory().setStackInSlot(PollutantSlot.INDEX, // update pollutant for rendering
				CommonCollect.getRandomElementFrom(targetPollutants).map(ItemStack::new).orElse(ItemStack.EMPTY));

		// Extracting from the byproduct slot schedules another tick, so the byproduct stack drains
		// one item per tick while a hopper below has room.
		dropByProductToBottomHopper(storage.getTileInventory());
		updateBlockState(level, pos, state, content.getHighestFullnessPercentage());
		updateNeighbours(level, pos, state);

		// A snapshot of the material for client rendering, sent with the next sync.
		storage.renderMaterial = storage.getFilterMaterial();
		// Called only for its side effect: refreshing the cached active flag before the sync
		// below.
		storage.isActive();
		content.changed = false;
		storage.syncWithClients(); // Make sure the tile is synced!
	}

	/**
	 * First simulates taking one byproduct, then gives it to the first hopper slot that accepts
	 * it. It moves at most one item per call and returns whether an item was moved.
	 */
	protected boolean dropByProductToBottomHopper(TileInventory tileInventory) {
		final Level world = tileInventory.getTile().getLevel();
		final Hopper hopper = getBottomHopper(world, tileInventory.getTile().getBlockPos()).orElse(null);
		if (hopper != null) {
			ItemStack extractItem = tileInventory.extractItem(ByproductSlot.INDEX, 1, true);
			if (!extractItem.isEmpty()) {
				for (int j = 0; j < hopper.getContainerSize(); ++j) {
					ItemStack destStack = hopper.getItem(j);
					// A slot qualifies when it is empty, or when it holds the same item with the
					// same components and is below both its own stack limit and the hopper's
					// limit.
					if (hopper.canPlaceItem(j, extractItem) && (destStack.isEmpty() || destStack.getCount() < destStack.getMaxStackSize() && destStack.getCount() < hopper.getMaxStackSize() && ItemStack.isSameItemSameComponents(extractItem, destStack))) {
						extractItem = tileInventory.extractItem(ByproductSlot.INDEX, 1, false);
						if (destStack.isEmpty()) {
							hopper.setItem(j, extractItem);
						} else {
							destStack.grow(1);
							hopper.setItem(j, destStack);
						}

						hopper.setChanged();
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isChimneyOrPump(LevelReader world, BlockPos pos) {
		return GameWorld.SmokeContainers.isChimney(world, pos) || GameWorld.SmokeContainers.isPump(world, pos);
	}

	protected Optional<Hopper> getBottomHopper(Level world, BlockPos startPos) {
		// Walks down through the contiguous chimney and pump blocks and checks the block just
		// below the last one for a hopper.
		BlockPos pos = GameWorld.Positions.getLastInLine(world, startPos, this::isChimneyOrPump, Direction.DOWN)
				.below();
		BlockEntity tile = world.getBlockEntity(pos);
		return tile instanceof Hopper ? Optional.of((Hopper) tile) : Optional.empty();
	}

	protected void updateBlockState(Level world, BlockPos pos, BlockState state, Percentage fullness) {
		// Starting from the default state resets `SATURATION` to `CLEAN` whenever the fullness
		// grade is not `HIGH`, while keeping the current waterlogging.
		BlockState newState = defaultBlockState().setValue(WATERLOGGED, state.getValue(WATERLOGGED));

		// Mark the frame as dirty when its filters are nearly full
		if (fullness.getGrade() == Percentage.Grade.HIGH)
			newState = newState.setValue(SATURATION, Condition.DIRTY);

		// Block states are shared canonical instances, so reference inequality detects any
		// property difference and avoids redundant updates.
		if (state != newState)
			world.setBlockAndUpdate(pos, newState);
	}

	// // // // // // // //     Redstone Logic Gate    // // // // // // // //

	@Override
	public boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// `Direction.UP` here means the query comes from the block beneath; the frame powers that
		// block only when it is a pump and the tile is active, at the maximum of the redstone
		// power bounds.
		if (direction == Direction.UP && level instanceof LevelReader reader) {
			if (GameWorld.SmokeContainers.isPump(reader, pos.below())
					&& getTile(level, pos).map(BlockTile::isActive).orElse(false))
				return GameBounds.REDSTONE_POWER.getIntBounds().getMax();
		}
		return 0;
	}

	@Override
	public int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Strong power equals weak power, so the pump below is powered directly.
		return getSignal(state, level, pos, direction);
	}

	@Override
	public boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		final BlockTile tile = getTile(level, pos).orElse(null);
		if (tile != null && tile.isActive()) {
			final Percentage percentage = getContent(tile).getHighestFullnessPercentage();
			final float factor = percentage.toFraction();
			final int signal = GameBounds.REDSTONE_POWER.getIntBounds().interpolateDown(factor);
			// The lower bound of 1 lets a comparator tell an active but empty frame (at least 1)
			// from an inactive or missing one (0).
			return Math.max(1, signal);
		}
		return 0;
	}

	// // // // // // // //     IFilterItem    // // // // // // // //

	@Override
	public int getInitialCapacity(BlockTile storage) {
		// Returns the largest per-item capacity among the target pollutants times the material
		// slot limit. With capacities of 10 and 25 and a slot limit of 16, the result is 400;
		// without material there are no targets, so the result is 0.
		int capacity = 0;
		final ItemStack filterMaterial = storage.getFilterMaterial();
		for (Pollutant<?> pollutant : storage.getTargetPollutants()) {
			final int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);
			capacity = Math.max(capacity, materialCapacity * storage.getTileInventory().getSlotLimit(MaterialSlot.INDEX));
		}
		return capacity;
	}

	// // // // // // // //     IInventoryTile    // // // // // // // //

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Only the server opens the menu, and it reports `CONSUME` even when no tile exists; the
		// client reports `SUCCESS`.
		if (player instanceof ServerPlayer serverPlayer) {
			getTile(level, pos).ifPresent(serverPlayer::openMenu);
			return InteractionResult.CONSUME;
		}
		return InteractionResult.SUCCESS;
	}

	// // // // // // // // //     Tile Entity Logic    // // // // // // // // //

	public static class Inventory extends TileInventory {

		public Inventory(BlockEntity tile, int size) {
			super(tile, size);
		}

		@Override
		public int getSlotLimit(int slot) {
			// Every slot shares the block's configured limit; if the tile's block is no longer a
			// filter frame, the limit is 0.
			final Block block = tile.getBlockState().getBlock();
			return (block instanceof FilterFrame)
					? ((FilterFrame) block).slotLimit
					: 0;
		}

		@Override
		protected void onContentsChanged(int slot) {
			// Changes to the material and byproduct slots trigger the content rebuild on the next
			// tick.
			if (slot != PollutantSlot.INDEX && tile.getLevel() != null)
				tile.getLevel().scheduleTick(tile.getBlockPos(), tile.getBlockState().getBlock(), 1); // '2' only displays the pollutant
			super.onContentsChanged(slot);
		}
	}

	/**
	 * Per-position state of a frame. It is driven as a tickable unit every game tick, and
	 * `onUpdate` splits the work between the server and client paths.
	 */
	public static class BlockTile extends ForgeTileWithInventory implements ITickableUnit {

		protected ItemStack renderMaterial = ItemStack.EMPTY;
		protected boolean active = false;
		protected boolean purifyingAir = false;
		protected boolean purifyingWater = false;
		// <!--- The first two are only used on the client-side for rendering and are never saved to NBT! --->
		protected @Nullable CommonTime.Stamp lastFillingTime = null;
		protected @Nullable Pollutant<?> lastFilteredPollutant = null;
		protected int partialFullness = 0;
		// --->
		protected final IStorage.Content content = new IStorage.Content(0);
		protected final TileInventory inventory;
		protected final ContainerData dataAccess;
		protected final ForgeEnergy.Storage energyStorage = ForgeEnergy.Storage.empty();

		/**
		 * Air purification runs once per second. The water interval comes from the block's config
		 * when first used and is cached from then on.
		 */
		private final GameTime updateInterval = GameTime.ticks(1);
		protected final Lazy<GameTime> airPurifierUpdateInterval = Lazy.of(GameTime::second);
		protected final Lazy<GameTime> waterPurifierUpdateInterval = Lazy.of(
				() -> GameTime.time(
						getFilter().map(
								filter -> filter.waterPurifier.updateInterval
						).orElse(WaterPurifier.DEFAULT_UPDATE_INTERVAL)
				)
		);

		public BlockTile(BlockPos pos, BlockState state) {
			this(AdPother.getInstance().tiles.filterFrame.get(), pos, state);
		}

		public BlockTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
			super(type, pos, state);
			this.inventory = createInventory();
			// Exposes one value at index 0: the percentage progress within the current material
			// item for the pollutant shown in the display slot. A capacity of 10 and a fullness of
			// 23 give 3 of 10, which is 30.
			this.dataAccess = new ContainerData() {
				@Override
				public int get(int index) {
					return switch(index) {
					case 0 -> {
						final Block block = Block.byItem(getTileInventory().getStackInSlot(PollutantSlot.INDEX).getItem());
						if (block instanceof Pollutant<?> pollutant) {
							final int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(getFilterMaterial());
							if (materialCapacity > 0)
								yield (int) Percentage
										.from(content.getFullnessWith(pollutant) % materialCapacity, materialCapacity)
										.getValue();
						}
						yield 0;
					}
					// Unused
					default -> 0;
					};
				}

				@Override
				public void set(int index, int value) {}

				@Override
				public int getCount() {
					return 1;
				}
			};
		}

		@Override
		public @Nullable Level getWorldLevel() {
			return getLevel();
		}

		@Override
		public boolean exists() {
			return !isRemoved();
		}

		@Override
		public GameTime getUpdateInterval() {
			return updateInterval;
		}

		@Override
		public void onUpdate() {
			if (getLevel() != null) {
				if (GameWorld.isServerSide(getLevel()))
					serverTick();
				else clientTick();
			}
		}

		@Override
		public TileInventory getTileInventory() {
			return inventory;
		}

		protected TileInventory createInventory() {
			// Three slots in index order: material, byproduct and pollutant display.
			return new Inventory(this, 3);
		}

		@Override
		public Component getDisplayName() {
			return Component.translatable("container.adpother.filter_frame");
		}

		// Accepts only valid filter material into the material slot
		public RangedWrapper getInputInventory() {
			// Automation can insert only valid filter material, and extraction always yields
			// nothing, so material cannot be pulled back out through this view.
			return new RangedWrapper(inventory, 0, 1) {
				@Override
				public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
					if (slot == 0 && MaterialSlot.isItemValid(BlockTile.this.inventory, stack))
						return super.insertItem(slot, stack, simulate);
					return stack;
				}

				@NotNull
				@Override
				public ItemStack extractItem(int slot, int amount, boolean simulate) {
					return ItemStack.EMPTY;
				}
			};
		}

		// The gen-F input and output views: the material slot and the byproduct slot.
		@Override
		protected net.minecraftforge.items.wrapper.RangedWrapper createInput(TileInventory inventory) {
			return new net.minecraftforge.items.wrapper.RangedWrapper(inventory, 0, 1);
		}

		@Override
		protected net.minecraftforge.items.wrapper.RangedWrapper createOutput(TileInventory inventory) {
			return new net.minecraftforge.items.wrapper.RangedWrapper(inventory, 1, 2);
		}

		// Exposes only the byproduct slot, extraction only
		public RangedWrapper getOutputInventory() {
			// Byproduct view: insertion is always refused and the stack is handed back, while
			// extraction goes through to slot 1.
			return new RangedWrapper(inventory, 1, 2) {
				@NotNull
				@Override
				public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
					return stack;
				}
			};
		}

		@Nullable
		@Override
		protected AbstractContainerMenu createContainer(
				int id,
				Player player,
				net.minecraft.world.entity.player.Inventory playerInventory,
				TileInventory tileInventory
		) {
			// The container shares `dataAccess`, so the progress value reaches the menu through
			// data slots.
			return new Container(id, playerInventory, tileInventory, this.dataAccess);
		}

		// // // // // // // //     Server tile tick logic // // // // // // // //

		protected void serverTick() {
			// A sync is sent only when the purifying-air or purifying-water flags flip, not on
			// every purification step.
			boolean needSync = false;
			// Purify air
			if (level != null
					&& airPurifierUpdateInterval.get().pastIn(level)) {
				AirPurifier purifier = getAirPurifier().orElse(null);
				if (purifier != null && purifier.isActive(level, worldPosition)) {
					if (!purifyingAir) {
						purifyingAir = true;
						needSync = true;
					}

					final BlockPos outputPos = purifier.getOutputPos(level, worldPosition);
					// At most one purified-air entity per target pollutant is spawned at the
					// output position, and none if one for that pollutant already exists there.
					final List<PurifiedAir> entities = PurifiedAir.getAllAt(level, outputPos);

					for (Pollutant<?> pollutant : getTargetPollutants()) {
						boolean exists = false;
						for (PurifiedAir entity : entities)
							if (entity.getPollutant()
									.filter(p -> p == pollutant)
									.isPresent()) {
								exists = true;
								break;
							}
						if (!exists)
							level.addFreshEntity(new PurifiedAir(level, outputPos, pollutant, worldPosition));
					}
				} else if (purifyingAir) {
					purifyingAir = false;
					needSync = true;
				}
			}

			// Purify water
			if (level != null
					&& waterPurifierUpdateInterval.get().pastIn(level)) {
				WaterPurifier purifier = getWaterPurifier().orElse(null);
				if (purifier != null && purifier.isActive(level, worldPosition)) {
					if (!purifyingWater) {
						purifyingWater = true;
						needSync = true;
					}

					// Waterlogs the block directly above the pump when that block supports
					// waterlogging and is still dry.
					BlockPos abovePos = purifier.getPumpPos(level, worldPosition).above();
					BlockState aboveState = level.getBlockState(abovePos);
					if (aboveState.hasProperty(WATERLOGGED) && !aboveState.getValue(WATERLOGGED))
						level.setBlockAndUpdate(abovePos, aboveState.setValue(WATERLOGGED, true));

					FilterFrame filter = getFilter().orElse(null);
					List<Pollutant<?>> targetPollutants = getTargetPollutants();
					if (filter != null && !targetPollutants.isEmpty()) {
						// purify just one block at regular interval
						final Optional<BlockPos> waterPos = purifier.findPollutedWater(level, worldPosition, targetPollutants);
						final boolean filled = waterPos
								.flatMap(pos -> PollutedWater.findPollutant(level, pos, targetPollutants))
								.map(waterPollutant -> filter.fill(this, waterPollutant, 1) > 0)
								.orElse(false);

						// Even a successful fill turns the water clean only when the efficiency
						// chance succeeds; otherwise the block stays polluted and is filtered
						// again later.
						if (filled && purifier.efficiency.takeChance())
							level.setBlockAndUpdate(waterPos.get(), Blocks.WATER.defaultBlockState());
					}
				} else if (purifyingWater) {
					purifyingWater = false;
					needSync = true;
				}
			}
			if (needSync)
				syncWithClients();
		}

		protected void clientTick() {
			// Client particles are throttled by the game-time intervals, and the synced purifying
			// flags decide which particles appear.
			if (purifyingAir && GameTime.seconds(3).pastIn(level)) {
				getAirPurifier().ifPresent(purifier -> purifier.spawnParticle(level, worldPosition, ParticleTypes.CLOUD));
			}
			if (purifyingWater && GameTime.seconds(0.5f).pastIn(level)) {
				getWaterPurifier().ifPresent(purifier -> purifier.spawnParticle(level, worldPosition, ParticleTypes.FALLING_WATER));
			}
		}

		// // // // // // // //     Main utility methods    // // // // // // // //

		public ItemStack getFilterMaterial() {
			return getTileInventory().getStackInSlot(MaterialSlot.INDEX);
		}

		public ItemStack getRenderMaterial() {
			return renderMaterial;
		}

		public ItemStack getByproduct() {
			return getTileInventory().getStackInSlot(ByproductSlot.INDEX);
		}

		public boolean isValidFilterMaterial(ItemStack stack) {
			return AdPother.getInstance().pollutants.streamAll()
					.anyMatch(pollutant -> pollutant.getFilterMaterials().contains(stack));
		}

		public boolean isActive() {
			// The client simply returns the synced cached value. The server recomputes it: filters
			// must be functional, energy must be disabled or sufficient, and at least one target
			// pollutant must have free space.
			if (getLevel() == null) return false;

			if (GameWorld.isServerSide(getLevel())) {
				boolean newValue = false;
				// Filters must be installed and the energy must be enough to perform the full cycle of purification
				if (content.hasFunctionalFilters() && (!energyStorage.isEnabled() ||
						energyStorage.hasEnoughEnergy()))
					for (Pollutant<?> pollutant : getTargetPollutants())
						if (content.getFreeSpaceFor(pollutant) > 0)
							newValue = true;

				// update cached value
				if (this.active != newValue) this.active = newValue;
			}
			return this.active;
		}

		public List<Pollutant<?>> getTargetPollutants() {
			final ItemStack material = getFilterMaterial();
			// Without material there is nothing to filter, so the list is empty.
			if (material.isEmpty()) return Collections.emptyList();
			return AdPother.getInstance().pollutants.streamAll()
					.filter(pollutant -> pollutant.getFilterMaterials().contains(material)).collect(Collectors.toList());
		}

		protected Optional<AirPurifier> getAirPurifier() {
			return getFilter().map(filter -> filter.airPurifier);
		}

		protected Optional<WaterPurifier> getWaterPurifier() {
			return getFilter().map(filter -> filter.waterPurifier);
		}

		protected Optional<FilterFrame> getFilter() {
			Block block = getBlockState().getBlock();
			return block instanceof FilterFrame
					? Optional.of((FilterFrame) block)
					: Optional.empty();
		}

		// // // // // // // //     Capabilities    // // // // // // // //

		public static IItemHandler getInventory(BlockTile tile, @Nullable Direction side) {
			// Side access: the top inserts material only, the bottom extracts byproduct only,
			// horizontal sides offer both views combined, and a null side gets the raw three-slot
			// inventory.
			if (side != null)
				return switch(side) {
				case UP -> tile.getInputInventory();
				case DOWN -> tile.getOutputInventory();
				default -> new CombinedInvWrapper(tile.getInputInventory(), tile.getOutputInventory());
				};
			return tile.getTileInventory();
		}

		public static ForgeEnergy.Storage getEnergy(BlockTile tile, @Nullable Direction side) {
			// Returns null when energy is disabled, so no energy capability is offered.
			return tile.energyStorage.isEnabled()
					? tile.energyStorage
					: null;
		}

		// // // // // // // //     Networking and Synchronization    // // // // // // // //

		@Override
		public void readSharedData(CompoundTag compound, HolderLookup.Provider registries) {
			// The keys must match those in `writeSharedData`; this data carries the state both for
			// saving and for client sync.
			this.active = compound.getBoolean("active");
			this.purifyingAir = compound.getBoolean("purifyingAir");
			this.purifyingWater = compound.getBoolean("purifyingWater");
			this.content.readFromNBT(compound);
			this.renderMaterial = ItemStack.parseOptional(registries, compound.getCompound("RenderMaterial"));
			this.energyStorage.readFrom(compound);
			this.partialFullness = compound.getInt("partialFullness");
		}

		@Override
		public CompoundTag writeSharedData(CompoundTag compound, HolderLookup.Provider registries) {
			compound.putBoolean("active", active);
			compound.putBoolean("purifyingAir", purifyingAir);
			compound.putBoolean("purifyingWater", purifyingWater);
			this.content.writeToNBT(compound);
			compound.put("RenderMaterial", this.renderMaterial.saveOptional(registries));
			this.energyStorage.writeTo(compound);
			compound.putInt("partialFullness", partialFullness);
			return compound;
		}
	}

	// // // // // // // //     Items    // // // // // // // //

	public static class BlockItem extends net.minecraft.world.item.BlockItem implements IStorageItem {

		public BlockItem(ForgeBlock block, Item.Properties props) {
			super(block, props);
		}

		@OnlyIn(Dist.CLIENT)
		@Override
		public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display, java.util.function.Consumer<Component> lines, TooltipFlag flag) {
			// Storage information from the interface is shown ahead of the vanilla block-item
			// tooltip.
			IStorageItem.super.appendHoverText(stack, context, display, lines, flag);
			super.appendHoverText(stack, context, display, lines, flag);
		}

		// IStorageItem

		@Override
		public int getInitialCapacity(ItemStack storage) {
			// A frame in item form reports no storage capacity.
			return 0;
		}
	}

	// // // // // // // //     Container    // // // // // // // //

	public static class Container extends TileInventory.AbstractContainer {

		public static class Factory implements IContainerFactory<Container> {
			@Override
			public Container create(int windowId, net.minecraft.world.entity.player.Inventory playerInventory, RegistryFriendlyByteBuf data) {
				// Runs on the client. The tile is located from the block under the player's
				// crosshair rather than from the buffer, and a detached three-slot inventory with
				// a one-value data block is used when none is found.
				if (Minecraft.getInstance().hitResult instanceof BlockHitResult hitResult) {
					final Level level = playerInventory.player.level();
					final BlockPos pos = hitResult.getBlockPos();

					if (level.getBlockEntity(pos) instanceof BlockTile tile)
						return new Container(windowId, playerInventory, tile.getTileInventory(), tile.dataAccess);
				}
				return new Container(windowId, playerInventory, new TileInventory(null, 3), new SimpleContainerData(1));
			}
		}

		private final ContainerData data;

		public Container(int id, net.minecraft.world.entity.player.Inventory playerInventory, TileInventory tileInventory, ContainerData data) {
			super(AdPother.getInstance().containers.filterFrame.get(), id, playerInventory, tileInventory);

			this.data = data;

			// Adding the slots in this order keeps container indices 0 to 2 equal to the inventory
			// indices, with the player slots after them; coordinates are GUI pixels.
			this.addSlot(new MaterialSlot(tileInventory, 56, 17));
			this.addSlot(new ByproductSlot(tileInventory, 116, 35));
			this.addSlot(new PollutantSlot(tileInventory, 56, 53));
			this.addPlayerSlots(8, 84);

			// Registers the progress value so it syncs while the menu is open.
			this.addDataSlots(data);
		}

		public Percentage getByproductProgress() {
			// Reads index 0 from `dataAccess`, the same progress value described there.
			return Percentage.value(data.get(0));
		}
	}

	// // // // // // // //     Filter frame Purifiers    // // // // // // // //

	public static class AirPurifier implements IPurifier {

		/**
		 * Upper bound for both configured air radii.
		 */
		public static final int MAX_RADIUS = 32;

		public final int effectiveRadius; // maximum effect in the air is within it radius
		public final int maximumRadius;	// the effect completely disappears beyond it

		public AirPurifier(UnitConfig config, String headCategory, int effectiveRadius, int maximumRadius) {
			final String category = Names.dotted().join(headCategory, "AirPurifier");

			// Config values are clamped to 0..`MAX_RADIUS`, and the constructor arguments act as
			// defaults.
			this.effectiveRadius = UnitConfig.getInt(config, category, "effectiveRadius", effectiveRadius,
					IntBounds.between(0, MAX_RADIUS),
					"Defines the radius of the area in which the purified air created by this purifier has the maximum effect");
			this.maximumRadius = UnitConfig.getInt(config, category, "maximumRadius", maximumRadius,
					IntBounds.between(0, MAX_RADIUS),
					"Defines the maximum radius of the purified air effect.\n"
					+ "The effect will fade between effectiveRadius and maximumRadius");
		}

		@Override
		public BlockPos getOutputPos(LevelReader world, BlockPos filterPos) {
			// Walks up at least one block and past every chimney. With the frame at y=64 and
			// chimneys at 65 and 66, the output is at 67.
			do {
				filterPos = filterPos.above();
			} while (GameWorld.SmokeContainers.isChimney(world, filterPos));
			return filterPos;
		}

		@Override
		public BlockPos getPumpPos(LevelReader world, BlockPos filterPos) {
			// Mirror of `getOutputPos` going down: the first non-chimney block below the frame.
			BlockPos pumpPos = filterPos;
			do {
				pumpPos = pumpPos.below();
			} while (GameWorld.SmokeContainers.isChimney(world, pumpPos));
			return pumpPos;
		}

		@Override
		public boolean hasProperInput(LevelReader world, BlockPos pumpPos) {
			// Input works unless all four horizontal sides around the pump are blocked.
			return !isBlockedFromAllSides(world, pumpPos, GameWorld.Directions.CLOCKWISE_HORIZONTALS);
		}

		protected boolean isBlockedFromAllSides(LevelReader world, BlockPos centerPos, Direction... sides) {
			for (Direction side : sides)
				if (!isSideBlocked(world, centerPos, side))
					return false;
			return true;
		}

		/**
		 * A side counts as blocked by the block's own sturdy face, by the neighbour's sturdy
		 * facing face, or by a fluid at least 0.7 high; a source block at 8/9 ≈ 0.89 blocks.
		 */
		protected boolean isSideBlocked(LevelReader world, BlockPos pos, Direction side) {
			// Side is blocked if there is a sturdy block or a fluid
			if (world.getBlockState(pos).isFaceSturdy(world, pos, side))
				return true;
			final BlockPos nextpos = pos.relative(side);
			if (world.getBlockState(nextpos).isFaceSturdy(world, nextpos, side.getOpposite()))
				return true;
			final float height = world.getFluidState(nextpos).getHeight(world, nextpos);
			return height >= 0.7;
		}

		@Override
		public boolean hasProperOutput(LevelReader world, BlockPos outputPos) {
			// Scans upward. The first air block means success. A block with a sturdy bottom face,
			// or one enclosed on its horizontal sides and top, means failure. Anything else is
			// passed through.
			for ( ; !world.isOutsideBuildHeight(outputPos); outputPos = outputPos.above()) {
				final BlockState state = world.getBlockState(outputPos);
				if (state.isAir()) return true;
				else if (state.isFaceSturdy(world, outputPos, Direction.DOWN)) return false;
				else if (isBlockedFromAllSides(world, outputPos, GameWorld.Directions.of().horizontals().up().toArray()))
					return false;
			}
			// No air was found up to the building height
			return false;
		}
	}

	public static class WaterPurifier implements IPurifier {

		/**
		 * Default used when config supplies no value; the config clamps the interval to 1..120
		 * seconds.
		 */
		public static final CommonTime.Interval DEFAULT_UPDATE_INTERVAL = CommonTime.Interval.seconds(10);
		public static final int MAX_RADIUS = 16;

		public final int maximumRadius;
		public final Percentage efficiency;
		public CommonTime.Interval updateInterval;

		public WaterPurifier(UnitConfig config, String headCategory,
		                     int maximumRadius, Percentage efficiency) {
			this(config, headCategory, maximumRadius, efficiency, DEFAULT_UPDATE_INTERVAL);
		}

		public WaterPurifier(UnitConfig config, String headCategory,
		                     int maximumRadius, Percentage efficiency, CommonTime.Interval updateInterval) {
			final String category = Names.dotted().join(headCategory, "WaterPurifier");

			// The radius is clamped to 0..16 blocks and later limits the polluted-water search.
			this.maximumRadius = UnitConfig.getInt(config, category, "maximumRadius", maximumRadius,
					IntBounds.between(0, MAX_RADIUS),
					"Defines the maximum cleaning radius of the purifier (in blocks).");
			this.efficiency = UnitConfig.getPercentage(config, category, "efficiency", efficiency,
					GameBounds.PERCENTAGE.getFloatBounds(),
					"Defines the efficiency of the purifier (in percent).\n"
					+ "The lower the efficiency, the more filter material will be used up and the longer the cleaning process will take.");
			// The interval is stored in whole seconds, so a fractional default is truncated by the
			// cast.
			this.updateInterval = CommonTime.Interval.seconds(UnitConfig.getInt(config, category, "updateInterval", (int) updateInterval.inSeconds(),
					IntBounds.between(1, 120),
					"Defines the update interval (in seconds).\n"
					+ "The smaller the interval, the higher the cleaning speed."));
		}

		@Override
		public BlockPos getOutputPos(LevelReader world, BlockPos filterPos) {
			return filterPos.above();
		}

		@Override
		public BlockPos getPumpPos(LevelReader world, BlockPos filterPos) {
			// At most one chimney between the frame and the pump is skipped, unlike the air
			// purifier's loop.
			BlockPos pos = filterPos.below();
			if (GameWorld.SmokeContainers.isChimney(world, pos))
				pos = pos.below();
			return pos;
		}

		@Override
		public boolean hasProperInput(LevelReader world, BlockPos pumpPos) {
			// Input works when any horizontal neighbour of the pump holds water, including
			// waterlogged blocks.
			return GameWorld.Positions.getAroundHoriz(pumpPos, false)
					.stream().anyMatch(pos -> world.getBlockState(pos).getFluidState().is(FluidTags.WATER));
		}

		@Override
		public boolean hasProperOutput(LevelReader world, BlockPos outputPos) {
			// Output needs only an air block directly above the frame.
			return GameWorld.isAirBlock(world, outputPos);
		}

		/**
		 * Searches the water body connected to the pump, within the maximum radius, for source
		 * blocks containing one of the target pollutants, and returns the first one the chain
		 * collected.
		 */
		public Optional<BlockPos> findPollutedWater(LevelAccessor world, BlockPos filterPos, List<Pollutant<?>> targetPollutants) {

			final WaterChain chain = new WaterChain(world, getPumpPos(world, filterPos), maximumRadius) {

				@Override
				protected boolean onValidFound(BlockPos pos) {
					// Returning false keeps the chain search going, so every matching block is
					// gathered before the first is chosen.
					return false; // continue search process to the end
				}

				@Override
				protected boolean isValidBlock(BlockPos pos) {
					return isWithinMaxRadius(pos)
							&& PollutedWater.isSource(world, pos)
							&& PollutedWater.findPollutant(world, pos, targetPollutants).isPresent();
				}
			};

			chain.build();
			return chain.getFound().stream().findFirst();
		}
	}

	// // // // // // // //     Container Slots     // // // // // // // //

	// 0
	static class MaterialSlot extends TileInventory.ItemSlot {
		public static final int INDEX = 0;

		public MaterialSlot(TileInventory tileInventory, int xPosition, int yPosition) {
			super(tileInventory, INDEX, xPosition, yPosition);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return isItemValid(tileInventory, stack);
		}

		public static boolean isItemValid(TileInventory tileInventory, ItemStack stack) {
			// Material is valid when any registered pollutant lists it as a filter material; a
			// detached inventory without a tile accepts nothing.
			return tileInventory.getTile() instanceof BlockTile tile ? tile.isValidFilterMaterial(stack) : false;
		}
	}

	// 1
	static class ByproductSlot extends TileInventory.ItemSlot {
		public static final int INDEX = 1;

		public ByproductSlot(TileInventory tileInventory, int xPosition, int yPosition) {
			super(tileInventory, INDEX, xPosition, yPosition);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// Byproduct is produced only by filtering, so players may take it but never place
			// items here.
			return false;
		}
	}

	// 2
	static class PollutantSlot extends TileInventory.ItemSlot {
		public static final int INDEX = 2;

		public PollutantSlot(TileInventory tileInventory, int xPosition, int yPosition) {
			super(tileInventory, INDEX, xPosition, yPosition);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// The display slot is filled only by the block tick; players can neither place nor
			// take items.
			return false;
		}

		@Override
		public boolean mayPickup(Player player) {
			return false;
		}
	}
}
