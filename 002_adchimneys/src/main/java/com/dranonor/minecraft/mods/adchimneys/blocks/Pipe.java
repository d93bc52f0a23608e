/*
 * Models a thin vertical pipe block that players can build or break several at a time. Both the
 * break handler and useItemOn choose a count, either 1 or the configured maximum, and pass it to
 * the parent's breakBy or buildBy. Whether a pipe may stay in place is decided by canStayAt. Pipes
 * never take part in duct connections.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.IPole;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Pipe extends Container implements IPole {

    /**
     * A vertical rod 0.2 blocks wide (0.4 to 0.6 on X and Z) that spans the full block height.
     */
    public static final VoxelShape SHAPE = Shapes.box(0.4D, 0.0D, 0.4D, 0.6D, 1.0D, 0.6D);
    /**
     * The most pipes one action may build or break. It must be set before any player interacts
     * with a pipe, because both handlers call get() on it without a null check.
     */
    public static ConfigValue<Integer> maxPipesAtOnce;

    public Pipe(Container.Properties<?> props) {
        super(props);
    }

    // region Events
    public static void onPlayerBreaking(
        LevelAccessor accessor, BlockPos pos, BlockState state,
        Player player, Runnable canceler
    ) {
        if (accessor instanceof ServerLevel level &&
            state.getBlock() instanceof Pipe pipe) {
            // Crouching switches from a single pipe to the configured batch size.
            var quantity = player.isCrouching() ? maxPipesAtOnce.get() : 1;
            pipe.breakBy(player, level, pos, quantity);
            // Runs only after breakBy has handled the break, and only on a server level for a Pipe
            // block. In every other case the normal break goes ahead unchanged.
            canceler.run();
        }
    }
    // endregion

    @Override
    public VoxelShape getShape(
        BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx
    ) {
        return SHAPE;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canStayAt(level, pos);
    }

    @Override
    public ISmokeContainer.Type getType() {
        return ISmokeContainer.Type.PIPE;
    }

    @Override
    public boolean isActive(BlockGetter level, BlockPos pos) {
        return false;
    }

    @Override
    public boolean isApex(BlockState state) {
        // A state counts as the top of a pole when it is a key in the suction hopper map.
        return GameWorld.SmokeContainers.suctionHoppers
            .containsKey(state);
    }

    @Override
    public boolean isPole(BlockState state) {
        return state.getBlock() instanceof IPole;
    }

    // region Player interaction
    @Override public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                                 BlockPos pos, Player player, InteractionHand hand,
                                                 BlockHitResult hit) {
        // Holding the same item in both hands switches to the configured batch size. Otherwise a
        // single pipe is placed.
        int quantity = player.getOffhandItem().getItem() ==
            player.getMainHandItem().getItem() ? maxPipesAtOnce.get() : 1;
        return this.buildBy(player, level, pos, hand, hit, quantity);
    }
    //endregion
}
