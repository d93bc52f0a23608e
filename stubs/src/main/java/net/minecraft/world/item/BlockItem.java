// Stand-in for Minecraft's BlockItem: the item that places a block; only the members the mods call.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item
{
    private final Block block;

    public BlockItem(final Block block, final Properties properties)
    {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    /** Places the block where the click points, when the place is free and the block can stand there; the block is told who placed it; one item is used up outside creative. */
    @Override
    public InteractionResult m_6225_(final UseOnContext context)
    {
        final BlockPlaceContext place = new BlockPlaceContext(context);
        final BlockState state = block.getStateForPlacement(place);
        if (!place.canPlace() || state == null || !state.canSurvive(place.getLevel(), place.getClickedPos())
            || !place.getLevel().setBlock(place.getClickedPos(), state, 11)) return InteractionResult.FAIL;
        block.setPlacedBy(place.getLevel(), place.getClickedPos(), place.getLevel().getBlockState(place.getClickedPos()), place.getPlayer(), place.getItemInHand());
        if (!place.getPlayer().isCreative()) place.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(place.getLevel().isClientSide());
    }
}
