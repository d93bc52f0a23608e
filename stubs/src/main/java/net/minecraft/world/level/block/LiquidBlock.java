// Stand-in for Minecraft's LiquidBlock: the block of a fluid's source (water, lava).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block
{
    private final FlowingFluid fluid;

    public LiquidBlock(final FlowingFluid fluid, final Properties properties)
    {
        super(properties);
        this.fluid = fluid;
    }

    /**
     * Always the still source, whatever the level, whereas Minecraft's liquid gives a flowing
     * state for levels above zero.
     */
    @Override
    public FluidState m_5888_(final BlockState state) { return fluid.getSource(false); }

    /** A bucket takes up the source (the bucket of its fluid), which leaves air; a flowing fluid gives nothing. */
    public net.minecraft.world.item.ItemStack pickupBlock(@javax.annotation.Nullable final net.minecraft.world.entity.player.Player player,
                                                          final net.minecraft.world.level.LevelAccessor level, final net.minecraft.core.BlockPos pos, final BlockState state)
    {
        if (!state.getFluidState().isSource()) return net.minecraft.world.item.ItemStack.EMPTY;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
        return new net.minecraft.world.item.ItemStack(state.getFluidState().getType().getBucket());
    }

    /** Lava placed by water, or water placed by it, turns into obsidian (a source) or cobblestone, as the loaders' listeners leave it. */
    @Override
    public void m_6807_(final BlockState state, final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos, final BlockState oldState, final boolean isMoving)
    {
        meetWater(level, pos, state);
    }

    @Override
    public void m_6861_(final BlockState state, final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos, final Block changed,
                        final net.minecraft.core.BlockPos fromPos, final boolean isMoving)
    {
        meetWater(level, pos, state);
    }

    private void meetWater(final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos, final BlockState state)
    {
        if (level.isClientSide() || !fluid.is(net.minecraft.tags.FluidTags.LAVA)) return;
        for (final net.minecraft.core.Direction side : new net.minecraft.core.Direction[] { net.minecraft.core.Direction.UP, net.minecraft.core.Direction.NORTH,
            net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.WEST, net.minecraft.core.Direction.EAST })
        {
            if (!level.getFluidState(pos.relative(side)).is(net.minecraft.tags.FluidTags.WATER)) continue;
            // Minecraft also turns lava over soul soil beside blue ice into basalt and plays a
            // fizz, neither of which happens in this stub.
            final BlockState made = standin.GameEvents.fluidPlaceBlock(level, pos, pos, (state.getFluidState().isSource() ? Blocks.OBSIDIAN : Blocks.COBBLESTONE).defaultBlockState());
            if (made != null) level.setBlockAndUpdate(pos, made);
            return;
        }
    }

    /**
     * Declared but never added to this block's states, unlike Minecraft's liquid, whose states are
     * built by level.
     */
    public static final net.minecraft.world.level.block.state.properties.IntegerProperty LEVEL = net.minecraft.world.level.block.state.properties.IntegerProperty.create("level", 0, 15);
}
