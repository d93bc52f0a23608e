// Stand-in for Minecraft's Block: a kind of block with its states and default behaviour. Behaviour that mods
// override is reached under both names: the Mojang-named method, which the stand-in calls, routes to the
// obfuscated one, which holds the default.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike
{
    /** setBlock flags, as in the game. */
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    /** Every block state ever built, by its id (the index). */
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new HashMap<>();

    public final Properties properties;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(final Properties properties)
    {
        this.properties = properties;
        final StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        this.f_49792_ = stateDefinition;
        synchronized(STATE_IDS)
        {
            for(final BlockState state : stateDefinition.getPossibleStates())
            {
                IDS.put(state, STATE_IDS.size());
                STATE_IDS.add(state);
            }
        }
        registerDefaultState(stateDefinition.any());
    }

    //==================================================================================================================
    // States.

    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) { m_7926_(builder); }

    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(final BlockState state) { this.defaultBlockState = state; }

    protected final void m_49959_(final BlockState state) { registerDefaultState(state); }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public final BlockState m_49966_() { return defaultBlockState(); }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public StateDefinition<Block, BlockState> m_49965_() { return getStateDefinition(); }

    public static int getId(@Nullable final BlockState state)
    {
        synchronized(STATE_IDS)
        {
            return state == null ? 0 : IDS.getOrDefault(state, 0);
        }
    }

    public static int m_49956_(@Nullable final BlockState state) { return getId(state); }

    /** An unknown id gives air. */
    public static BlockState stateById(final int id)
    {
        synchronized(STATE_IDS)
        {
            return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.AIR.defaultBlockState();
        }
    }

    public static BlockState m_49803_(final int id) { return stateById(id); }

    /** The block an item places, or air. */
    public static Block byItem(@Nullable final Item item) { return item instanceof BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR; }

    public static Block m_49814_(@Nullable final Item item) { return byItem(item); }

    /** A box given in pixels (1/16 of a block). */
    public static VoxelShape box(final double x1, final double y1, final double z1, final double x2, final double y2, final double z2)
    {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** The item that places this block, or air. */
    @Override
    public Item asItem()
    {
        for(final Item item : BuiltInRegistries.ITEM)
            if(item instanceof BlockItem blockItem && blockItem.getBlock() == this) return item;
        return Items.AIR;
    }

    /** "block.NAMESPACE.PATH", from the key the block was built with or registered under. */
    public String getDescriptionId()
    {
        final ResourceKey<Block> key = properties.id != null ? properties.id : BuiltInRegistries.BLOCK.getResourceKey(this).orElse(null);
        return key == null ? "block.unregistered" : "block." + key.location().getNamespace() + "." + key.location().getPath().replace('/', '.');
    }

    /** Whether the block at pos holds up a thin block at the centre of the given face. */
    public static boolean canSupportCenter(final LevelReader level, final BlockPos pos, final Direction face)
    {
        return level.getBlockState(pos).isFaceCenterSturdy(level, pos, face);
    }

    /** Whether the block at pos holds up a block standing on its top face. */
    public static boolean canSupportRigidBlock(final BlockGetter level, final BlockPos pos)
    {
        return level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP, SupportType.RIGID);
    }

    public static boolean m_49863_(final LevelReader level, final BlockPos pos, final Direction face) { return canSupportCenter(level, pos, face); }

    //==================================================================================================================
    // Behaviour.

    @Nullable
    public BlockState getStateForPlacement(final BlockPlaceContext context) { return m_5573_(context); }

    @Nullable
    public BlockState m_5573_(final BlockPlaceContext context) { return defaultBlockState(); }

    /** The state this block takes after its neighbour in direction changed to neighbourState. */
    public BlockState updateShape(final BlockState state, final Direction direction, final BlockState neighbourState, final LevelAccessor level, final BlockPos pos, final BlockPos neighbourPos)
    {
        return m_7417_(state, direction, neighbourState, level, pos, neighbourPos);
    }

    public BlockState m_7417_(final BlockState state, final Direction direction, final BlockState neighbourState, final LevelAccessor level, final BlockPos pos, final BlockPos neighbourPos)
    {
        return state;
    }

    public void neighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block changed, final BlockPos fromPos, final boolean isMoving)
    {
        m_6861_(state, level, pos, changed, fromPos, isMoving);
    }

    public void m_6861_(final BlockState state, final Level level, final BlockPos pos, final Block changed, final BlockPos fromPos, final boolean isMoving) {}

    public void onPlace(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState, final boolean isMoving)
    {
        m_6807_(state, level, pos, oldState, isMoving);
    }

    public void m_6807_(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState, final boolean isMoving) {}

    public FluidState getFluidState(final BlockState state) { return m_5888_(state); }

    public FluidState m_5888_(final BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    public VoxelShape m_5940_(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return Shapes.block();
    }

    public VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    public boolean isRandomlyTicking(final BlockState state) { return properties.isRandomlyTicking; }

    /** The shape of every state, made once. */
    protected java.util.function.Function<BlockState, VoxelShape> getShapeForEachState(final java.util.function.Function<BlockState, VoxelShape> shape)
    {
        final com.google.common.collect.ImmutableMap.Builder<BlockState, VoxelShape> shapes = com.google.common.collect.ImmutableMap.builder();
        for(final BlockState state : stateDefinition.getPossibleStates()) shapes.put(state, shape.apply(state));
        return shapes.build()::get;
    }

    public VoxelShape m_6079_(final BlockState state, final BlockGetter level, final BlockPos pos) { return Shapes.empty(); }

    public boolean m_7923_(final BlockState state) { return false; }

    /** Forge block extension: whether a redstone signal reaching the block powers it weakly (conducts). */
    public boolean shouldCheckWeakPower(final BlockState state, final SignalGetter level, final BlockPos pos, final Direction side)
    {
        return properties.isRedstoneConductor.test(state, level, pos);
    }

    /** Whether the block gives redstone power. */
    public boolean isSignalSource(final BlockState state) { return false; }

    /** Forge and NeoForge block extension: whether redstone dust on side connects to the block. */
    public boolean canConnectRedstone(final BlockState state, final BlockGetter level, final BlockPos pos, @Nullable final Direction side)
    {
        return state.isSignalSource() && side != null;
    }

    /** Forge and NeoForge block extension: the light level the block gives at the position. */
    public int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) { return state.getLightEmission(); }

    public SoundType getSoundType(final BlockState state, final LevelReader level, final BlockPos pos, @Nullable final Entity entity)
    {
        return properties.soundType;
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    /** A scheduled tick of the block: nothing by default. */
    public void tick(final BlockState state, final net.minecraft.server.level.ServerLevel level, final BlockPos pos, final net.minecraft.util.RandomSource random) {}

    /** A random tick (for randomly ticking blocks): nothing by default. */
    public void randomTick(final BlockState state, final net.minecraft.server.level.ServerLevel level, final BlockPos pos, final net.minecraft.util.RandomSource random) {}

    public RenderShape getRenderShape(final BlockState state) { return RenderShape.MODEL; }

    public VoxelShape getVisualShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) { return getCollisionShape(state, level, pos, context); }

    public float getShadeBrightness(final BlockState state, final BlockGetter level, final BlockPos pos) { return 1.0F; }

    /** Particles of a broken block (drawn by clients; none in the stand-in). */
    public void spawnDestroyParticles(final Level level, final BlockPos pos, final BlockState state) {}

    /** Whether a placement may put another block here: replaceable blocks, or any block when the placer says so. */
    public boolean canBeReplaced(final BlockState state, final BlockPlaceContext context) { return state.canBeReplaced(); }

    /** After the block was removed from the level: nothing by default. */
    protected void affectNeighborsAfterRemoval(final BlockState state, final net.minecraft.server.level.ServerLevel level, final BlockPos pos, final boolean movedByPiston) {}

    /** Before 1.21.5: the state at pos was replaced by newState. Hands the removal on. */
    public void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston)
    {
        if (level instanceof net.minecraft.server.level.ServerLevel server && !newState.is(this)) affectNeighborsAfterRemoval(state, server, pos, movedByPiston);
    }

    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final net.minecraft.world.entity.LivingEntity placer, final net.minecraft.world.item.ItemStack stack) {}

    /** Forge: whether a living can climb the block like a ladder. */
    public boolean isLadder(final BlockState state, final LevelReader level, final BlockPos pos, final net.minecraft.world.entity.LivingEntity entity) { return false; }

    public int getDirectSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) { return 0; }

    public boolean hasAnalogOutputSignal(final BlockState state) { return false; }

    public int getAnalogOutputSignal(final BlockState state, final Level level, final BlockPos pos) { return 0; }

    /** The state of this block with the values of the other state's properties that it has too. */
    public BlockState withPropertiesOf(final BlockState other)
    {
        BlockState state = defaultBlockState();
        for(final net.minecraft.world.level.block.state.properties.Property<?> property : other.getProperties())
            if(state.hasProperty(property)) state = copy(state, other, property);
        return state;
    }

    private static <T extends Comparable<T>> BlockState copy(final BlockState to, final BlockState from, final net.minecraft.world.level.block.state.properties.Property<T> property) { return to.setValue(property, from.getValue(property)); }

    /** Drops the stack at the position as an item entity (on a server level). */
    public static void popResource(final Level level, final BlockPos pos, final net.minecraft.world.item.ItemStack stack)
    {
        if(level.isClientSide() || stack.isEmpty()) return;
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    /** The stand-in has no loot tables: a block drops its own item. */
    public static void dropResources(final BlockState state, final LevelAccessor level, final BlockPos pos, @Nullable final net.minecraft.world.level.block.entity.BlockEntity tile)
    {
        if(level instanceof Level world) popResource(world, pos, new net.minecraft.world.item.ItemStack(state.getBlock().asItem()));
    }

    public static void dropResources(final BlockState state, final Level level, final BlockPos pos) { dropResources(state, level, pos, null); }
}
