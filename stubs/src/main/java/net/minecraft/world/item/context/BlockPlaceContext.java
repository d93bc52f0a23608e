// Stand-in for Minecraft's BlockPlaceContext: where a block used on a face would be placed; only the members the mods call.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceContext extends UseOnContext
{
    private final boolean replaceClicked;

    public BlockPlaceContext(final UseOnContext context)
    {
        super(context);
        // A block clicked that is nothing (air) is replaced; otherwise the new block goes against the face.
        this.replaceClicked = getLevel().getBlockState(super.getClickedPos()).isAir();
    }

    /** The position the block goes to. */
    @Override
    public BlockPos getClickedPos()
    {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }

    /** Whether the place is free for a block: air or a fluid's own block. */
    public boolean canPlace()
    {
        final BlockState state = getLevel().getBlockState(getClickedPos());
        return state.isAir() || state.getBlock() instanceof LiquidBlock;
    }
}
