// The stand-in's player actions, routed as the game routes a player's clicks: a test or a console script can act
// as a player with them.
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class PlayerActions
{
    private PlayerActions() {}

    /**
     * The player right-clicks a block with the item in the hand: the loaders' events first, then the block's
     * useItemOn (and, when it asks for it, useWithoutItem), then the item's useOn. A sneaking player with an item
     * skips the block.
     */
    public static InteractionResult useItemOn(final ServerPlayer player, final InteractionHand hand, final BlockHitResult hit)
    {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        GameEvents.ClickResult click = GameEvents.useBlock(player, level, hand, hit);
        if (click.decided() != null) return click.decided();

        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (click.blockUse() && !skipBlock)
        {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND)
            {
                result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        return stack.isEmpty() || !click.itemUse() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /**
     * The player breaks the block: the loaders' break events may keep it; else the block is destroyed by the player
     * and the after-break callbacks run.
     * @return whether the block was broken
     */
    public static boolean breakBlock(final ServerPlayer player, final BlockPos pos)
    {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!GameEvents.blockBreak(level, player, pos, state, blockEntity)) return false;
        boolean removed = state.getBlock().onDestroyedByPlayer(state, level, pos, player, true, level.getFluidState(pos));
        GameEvents.afterBlockBreak(level, player, pos, state, blockEntity);
        return removed;
    }
}
