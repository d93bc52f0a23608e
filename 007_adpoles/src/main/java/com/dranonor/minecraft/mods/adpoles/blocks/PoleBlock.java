/*
 * Implements the pole block: a thin, centred, waterloggable column with a block entity created
 * through the mod instance. Its static config fields are filled by AdPoles.commonConfigInit and
 * must be set before any placement, breaking or apex check reads them. Breaking is driven from
 * outside through onPlayerBreaking, which hands the work to breakBy. Right-clicking with a pole
 * item extends the tower through buildBy. Properties provides preset builders for wood, metal and
 * glass poles.
 */
package com.dranonor.minecraft.mods.adpoles.blocks;

import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.blocks.IPole;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.data.ModItemTags;
import com.dranonor.minecraft.mods.adpoles.data.MovableApexes;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class PoleBlock
    extends BaseBlock
    implements IPole, ITiledBlock<AbstractPoleTile> {

    /**
     * Null until config init runs; isApex and both reload hooks in AdPoles dereference it.
     */
    public static MovableApexes movableApexes;
    public static ConfigValue<Boolean> quickExtension;
    public static ConfigValue<Integer> maxPolesAtOnce;

    /**
     * A self-typed builder, so chained calls keep returning the concrete Properties subtype.
     */
    public static class Properties<T extends PoleBlock.Properties<T>> extends BaseBlock.Properties<T> {

        protected Properties(Class<T> selfClass, ResourceKey<Block> blockId) {
            super(selfClass, blockId);
        }

        public static PoleBlock.Properties<?> of(ResourceKey<Block> blockId)  {
            // noOcclusion keeps neighbouring faces rendered, since the pole fills only a thin
            // centre column.
            var props = new PoleBlock.Properties<>(Properties.class, blockId);
            props.noOcclusion();
            return props;
        }

        public static PoleBlock.Properties<?> ofWood(ResourceKey<Block> blockId)  {
            var props = PoleBlock.Properties.of(blockId);
            props.vanillaProps
                .strength(2f)
                .ignitedByLava()
                .requiresCorrectToolForDrops()
                .sound(SoundType.WOOD);
            return props;
        }

        public static PoleBlock.Properties<?> ofMetal(ResourceKey<Block> blockId) {
            var props = PoleBlock.Properties.of(blockId);
            props.vanillaProps
                .strength(5f, 6f)
                .requiresCorrectToolForDrops()
                .sound(SoundType.METAL);
            return props;
        }

        public static PoleBlock.Properties<?> ofGlass(ResourceKey<Block> blockId) {
            var props = PoleBlock.Properties.of(blockId);
            // Glass poles are weak, never valid for mob spawning, do not conduct redstone, and
            // neither suffocate nor block vision.
            props.vanillaProps
                .strength(0.3f)
                .sound(SoundType.GLASS)
                .noOcclusion()
                .isValidSpawn((state, world, pos, type) -> false)
                .isRedstoneConductor((s, w, p) -> false)
                .isSuffocating((s, w, p) -> false)
                .isViewBlocking((state, world, pos, shape) -> false);
            return props;
        }
    }

    public static void onPlayerBreaking(LevelAccessor accessor, BlockPos pos, BlockState state,
                                        Player player, Runnable canceler) {
        // Acts only on a server level and only for pole blocks; on the client or for other blocks
        // the event is left untouched.
        if (accessor instanceof ServerLevel level
            && state.getBlock() instanceof PoleBlock pole) {
            // When crouching, up to maxPolesAtOnce (default 8) poles are broken, otherwise just
            // one.
            var quantity = player.isCrouching() ? maxPolesAtOnce.get() : 1;
            pole.breakBy(player, level, pos, quantity);
            // Run after breakBy, so the caller can stop the default break from also happening.
            canceler.run();
        }
    }

    /**
     * Width is in pixels of a 16-unit block; width 3.2 gives radius 1.6 and a box from 6.4 to 9.6
     * on x and z over full height, which equals SHAPE (0.4 to 0.6 in block units).
     */
    public static VoxelShape shape(float width) {
        double radius = width / 2f;
        return Block.box(8 - radius, 0, 8 - radius, 8 + radius, 16, 8 + radius);
    }

    public static final VoxelShape SHAPE = Shapes.box(0.4, 0, 0.4, 0.6, 1, 0.6);

    public PoleBlock(Properties<?> props) {
        super(null, props);
        // Poles start out not waterlogged; getStateForPlacement can set water when placed into it.
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, false));
    }

    @Override
    public Class<AbstractPoleTile> getTileClass() {
        return AbstractPoleTile.class;
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // Delegates to the platform subclass, which in AdPolesForge returns a new PoleTile.
        return AdPoles.getInstance().createPoleTile(blockPos, blockState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATERLOGGED);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return IWaterLoggable.getFluidState(state, false);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource randomSource) {
        // A neighbour change only refreshes the fluid state; the pole's own shape never changes.
        return IWaterLoggable.updateFluidPostPlacement(level, tickAccess, pos, state);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return IWaterLoggable.getStateForPlacement(context, defaultBlockState());
    }

    /**
     * Centres x and z on the block and keeps the given height; pos (3, 10, -2) with y 10.7 gives
     * (3.5, 10.7, -1.5).
     */
    public static Vect3d getCenterWithY(BlockPos pos, double y) {
        return Vect3d.from(pos.getX() + 0.5, y, pos.getZ() + 0.5);
    }

    public boolean isApex(BlockState state) {
        return movableApexes.contains(state);
    }

    /**
     * Any IPole block counts, not only PoleBlock and its subclasses.
     */
    public boolean isPole(BlockState state) {
        return state.getBlock() instanceof IPole;
    }

    /**
     * Plain poles always slide down; PoweredPoleBlock overrides this to slide up when powered.
     */
    public Direction getSlideDirection(LevelReader level, BlockPos pos, BlockState state) {
        return Direction.DOWN;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canStayAt(level, pos);
    }

    /// Quickly constructs a pole tower

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (quickExtension.get() && stack.is(ModItemTags.POLES)) {
            // quantity = max when both hands hold the same item, otherwise 1
            int quantity = player.getOffhandItem().getItem() == player.getMainHandItem().getItem()
                ? maxPolesAtOnce.get() : 1;
            return buildBy(player, level, pos, hand, hit, quantity);
        }
        // Falls through so the block can still handle an empty-hand interaction.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
