// Stand-in for Minecraft's BlockBehaviour: the block behaviour the game reaches through a block's states, in its
// 1.21.2+ forms. Where Block keeps an older form of the same behaviour, the default here hands on to it, so an
// override of either form is reached.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour
{
    /** A test of a block state at a position, as block properties take them. */
    @FunctionalInterface
    public interface StatePredicate
    {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A>
    {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    private Block self() { return (Block) this; }

    /**
     * A block state with the values the game caches from its block (light), made again by initCache.
     */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState>
    {
        private int lightDampening = -1;
        private boolean propagatesSkylightDown;

        protected BlockStateBase(final Block owner, final java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) { super(owner, values); }

        public abstract Block getBlock();

        public void initCache()
        {
            lightDampening = getBlock().getLightDampening((BlockState) this);
            propagatesSkylightDown = getBlock().propagatesSkylightDown((BlockState) this);
        }

        /** How much light the block takes away (0..15), as cached. */
        public int getLightDampening()
        {
            if (lightDampening < 0) initCache();
            return lightDampening;
        }

        public boolean propagatesSkylightDown()
        {
            if (lightDampening < 0) initCache();
            return propagatesSkylightDown;
        }
    }

    /** The state this block takes after its neighbour in direction changed. */
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks, final BlockPos pos,
                                     final Direction direction, final BlockPos neighbourPos, final BlockState neighbourState, final RandomSource random)
    {
        return self().updateShape(state, direction, neighbourState, (LevelAccessor) level, pos, neighbourPos);
    }

    /** A neighbour changed (redstone and the like). */
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block neighbourBlock,
                                   @Nullable final Orientation orientation, final boolean movedByPiston)
    {
    }

    /** A player clicks the block with an item; TRY_WITH_EMPTY_HAND lets the click go on as if the hand were empty. */
    protected InteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos, final Player player,
                                          final InteractionHand hand, final BlockHitResult hit)
    {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit)
    {
        return InteractionResult.PASS;
    }

    /** A player is about to break the block (it is still there). */
    public BlockState playerWillDestroy(final Level level, final BlockPos pos, final BlockState state, final Player player)
    {
        return state;
    }

    /** Forge and NeoForge block extension: a player breaks the block; by default it is told, then removed. */
    public boolean onDestroyedByPlayer(final BlockState state, final Level level, final BlockPos pos, final Player player,
                                       final boolean willHarvest, final FluidState fluid)
    {
        playerWillDestroy(level, pos, state, player);
        return level.removeBlock(pos, false);
    }

    protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return self().m_5940_(state, level, pos, context);
    }

    protected int getLightDampening(final BlockState state)
    {
        return state.isSolidRender() ? 15 : propagatesSkylightDown(state) ? 0 : 1;
    }

    public boolean propagatesSkylightDown(final BlockState state)
    {
        return !state.isCollisionShapeFullBlock(null, BlockPos.ZERO) && state.getFluidState().isEmpty();
    }

    protected VoxelShape getInteractionShape(final BlockState state, final BlockGetter level, final BlockPos pos) { return self().m_6079_(state, level, pos); }

    protected VoxelShape getOcclusionShape(final BlockState state) { return state.getShape(null, BlockPos.ZERO); }

    protected boolean useShapeForLightOcclusion(final BlockState state) { return self().m_7923_(state); }

    protected VoxelShape getBlockSupportShape(final BlockState state, final BlockGetter level, final BlockPos pos) { return state.getCollisionShape(level, pos); }

    /** Client: the block's idle effects (particles), called now and then for blocks near the player. */
    public void animateTick(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {}

    protected BlockState rotate(final BlockState state, final Rotation rotation) { return state; }

    protected BlockState mirror(final BlockState state, final Mirror mirror) { return state; }

    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos)
    {
        return true;
    }

    /** Mobs walk (LAND, AIR) where the collision shape leaves room; WATER needs water. */
    protected boolean isPathfindable(final BlockState state, final PathComputationType type)
    {
        return self().m_7357_(state, null, BlockPos.ZERO, type);
    }

    /** The older form of isPathfindable, with the level and position. */
    public boolean m_7357_(final BlockState state, @Nullable final BlockGetter level, final BlockPos pos, final PathComputationType type)
    {
        return switch(type)
        {
            case LAND, AIR -> !state.isCollisionShapeFullBlock(null, BlockPos.ZERO);
            case WATER -> state.getFluidState().is(FluidTags.WATER);
        };
    }

    /** The redstone power the block gives towards direction (seen from the powered neighbour). */
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction)
    {
        return 0;
    }

    //==================================================================================================================
    // Properties: the settings a block is built with.

    public static class Properties
    {
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isRandomlyTicking = false;
        public SoundType soundType = SoundType.STONE;
        public int lightEmission = 0;
        @Nullable
        public ResourceKey<Block> id;

        public java.util.function.ToIntFunction<BlockState> lightLevel = state -> lightEmission;

        public static Properties of() { return new Properties(); }

        public net.minecraft.world.level.material.MapColor mapColor = net.minecraft.world.level.material.MapColor.NONE;

        public Properties mapColor(final net.minecraft.world.level.material.MapColor color)
        {
            this.mapColor = color;
            return this;
        }

        /** New properties like the block's (collision, occlusion, ticks, sound, light, color). */
        public static Properties ofFullCopy(final BlockBehaviour block)
        {
            final Properties from = ((net.minecraft.world.level.block.Block) block).properties;
            final Properties copy = new Properties();
            copy.hasCollision = from.hasCollision;
            copy.canOcclude = from.canOcclude;
            copy.isRandomlyTicking = from.isRandomlyTicking;
            copy.soundType = from.soundType;
            copy.lightEmission = from.lightEmission;
            copy.lightLevel = from.lightLevel;
            copy.mapColor = from.mapColor;
            return copy;
        }

        /** The 1.21 spelling of noCollission. */
        public Properties noCollision() { return noCollission(); }

        public Properties lightLevel(final java.util.function.ToIntFunction<BlockState> lightLevel)
        {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties m_60977_() { return randomTicks(); }

        public Properties m_60913_(final float destroyTime, final float explosionResistance) { return strength(destroyTime, explosionResistance); }

        public Properties m_60978_(final float strength) { return strength(strength); }

        public Properties m_60999_() { return requiresCorrectToolForDrops(); }

        public Properties m_60918_(final SoundType soundType) { return sound(soundType); }

        public Properties m_60955_() { return noOcclusion(); }

        public Properties m_60922_(final StateArgumentPredicate<EntityType<?>> predicate) { return isValidSpawn(predicate); }

        public Properties m_60924_(final StatePredicate predicate) { return isRedstoneConductor(predicate); }

        public Properties m_60960_(final StatePredicate predicate) { return isSuffocating(predicate); }

        public Properties m_60971_(final StatePredicate predicate) { return isViewBlocking((state, level, pos, shape) -> predicate.test(state, level, pos)); }

        public Properties noCollission()
        {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion()
        {
            canOcclude = false;
            return this;
        }

        /** No particles when an entity lands or runs on the block (none drawn in the stand-in). */
        public Properties noTerrainParticles()
        {
            return this;
        }

        public net.minecraft.world.level.material.PushReaction pushReaction = net.minecraft.world.level.material.PushReaction.NORMAL;
        public boolean replaceable;

        public Properties pushReaction(final net.minecraft.world.level.material.PushReaction reaction)
        {
            this.pushReaction = reaction;
            return this;
        }

        /** Other blocks can be placed in its place (like air or grass). */
        public Properties replaceable()
        {
            this.replaceable = true;
            return this;
        }

        /** Broken at once. */
        public Properties instabreak() { return strength(0.0F); }

        public Properties randomTicks()
        {
            isRandomlyTicking = true;
            return this;
        }

        /** The registry key the block will have (1.21.2+ blocks know it when built). */
        public Properties setId(final ResourceKey<Block> id)
        {
            this.id = id;
            return this;
        }

        public Properties sound(final SoundType soundType)
        {
            this.soundType = soundType;
            return this;
        }

        public float destroyTime;
        public float explosionResistance;
        public boolean ignitedByLava;
        public boolean requiresCorrectToolForDrops;
        public StateArgumentPredicate<EntityType<?>> isValidSpawn = (state, level, pos, type) -> state.isFaceSturdy(level, pos, Direction.UP);
        public StatePredicate isRedstoneConductor = (state, level, pos) -> state.isCollisionShapeFullBlock(level, pos);
        public StatePredicate isSuffocating = (state, level, pos) -> state.isCollisionShapeFullBlock(level, pos);
        public StateArgumentPredicate<VoxelShape> isViewBlocking = (state, level, pos, shape) -> state.isCollisionShapeFullBlock(level, pos);

        public Properties strength(final float destroyTime, final float explosionResistance)
        {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties strength(final float strength) { return strength(strength, strength); }

        public Properties ignitedByLava()
        {
            ignitedByLava = true;
            return this;
        }

        public Properties requiresCorrectToolForDrops()
        {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties isValidSpawn(final StateArgumentPredicate<EntityType<?>> predicate)
        {
            isValidSpawn = predicate;
            return this;
        }

        public Properties isRedstoneConductor(final StatePredicate predicate)
        {
            isRedstoneConductor = predicate;
            return this;
        }

        public Properties isSuffocating(final StatePredicate predicate)
        {
            isSuffocating = predicate;
            return this;
        }

        /** Whether the block hides what is behind it, given its shape. */
        public Properties isViewBlocking(final StatePredicate predicate) { return m_60971_(predicate); }

        public Properties isViewBlocking(final StateArgumentPredicate<VoxelShape> predicate)
        {
            isViewBlocking = predicate;
            return this;
        }
    }
}
