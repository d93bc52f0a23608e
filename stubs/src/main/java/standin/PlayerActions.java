// The stand-in's player actions, routed as the game routes a player's clicks: a test or a console script can act
// as a player with them.
package standin;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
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
     * The player right-clicks with the item in the hand, not at a block (on its own side: the game runs this on the
     * client and on the server): the item's use; the stack it gives back goes into the hand.
     */
    public static InteractionResult useItem(final Player player, final InteractionHand hand)
    {
        InteractionResultHolder<ItemStack> result = player.getItemInHand(hand).getItem().use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /**
     * The player puts left and right in an anvil and takes what it makes: the levels it costs are paid (not in
     * creative), the left stack is used up and the right one by the material cost (all of it when that is 0).
     * @return what was taken, EMPTY when the anvil makes nothing or the player lacks the levels
     */
    public static ItemStack useAnvil(final Player player, final ItemStack left, final ItemStack right)
    {
        AnvilMenu anvil = new AnvilMenu(0, player.getInventory());
        anvil.setInputs(left, right);
        ItemStack output = anvil.getResult();
        if (output.isEmpty() || !player.isCreative() && player.getExperienceLevel() < anvil.getCost()) return ItemStack.EMPTY;
        if (!player.isCreative()) player.giveExperienceLevels(-anvil.getCost());
        GameEvents.anvilTake(player, left, right, output);
        left.setCount(0);
        right.shrink(anvil.repairItemCountCost > 0 ? anvil.repairItemCountCost : right.getCount());
        return output;
    }

    /**
     * The player crafts in a crafting grid of the width (row by row): the first of the server's recipes that
     * matches makes the result, and each stack in the grid gives one item.
     * @return the result, EMPTY when no recipe matches
     */
    public static ItemStack craft(final ServerPlayer player, final int width, final ItemStack... grid)
    {
        CraftingInput input = CraftingInput.of(width, grid.length / width, java.util.Arrays.asList(grid));
        ItemStack result = ((net.minecraft.server.level.ServerLevel) player.level()).getServer().getRecipeManager().getRecipeFor(input, player.level())
            .map(recipe -> recipe.assemble(input, player.level().registryAccess())).orElse(ItemStack.EMPTY);
        if (!result.isEmpty()) for (ItemStack stack : grid) stack.shrink(1);
        return result;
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

    /**
     * The player left-clicks a block, starting to break it: the loaders' events and callbacks.
     * @return whether the click went on (no listener stopped it)
     */
    public static boolean attackBlock(final ServerPlayer player, final BlockPos pos, final Direction face)
    {
        return GameEvents.attackBlock(player, player.level(), pos, face);
    }

    /**
     * The player attacks the entity: the loaders' events, then the main-hand item's onLeftClickEntity (true stops the
     * attack), then the hit with a bare hand's damage.
     * @return whether the entity was hurt
     */
    public static boolean attack(final ServerPlayer player, final Entity target)
    {
        ItemStack stack = player.getMainHandItem();
        if (!GameEvents.attackEntity(player, target) || !stack.isEmpty() && stack.getItem().onLeftClickEntity(stack, player, target)) return false;
        return target instanceof LivingEntity living && living.hurt(player.damageSources().playerAttack(player), 1);
    }

    /**
     * The player drops one item of the selected stack, or all of it: the item's onDroppedByPlayer may keep it, else it
     * lands in the level before the player's eyes.
     * @return the dropped item, or null when it was kept
     */
    @Nullable
    public static ItemEntity drop(final ServerPlayer player, final boolean fullStack)
    {
        ItemStack selected = player.getInventory().getSelected();
        if (selected.isEmpty() || !selected.getItem().onDroppedByPlayer(selected, player)) return null;
        ItemStack dropped = selected.copy();
        dropped.setCount(fullStack ? selected.getCount() : 1);
        selected.shrink(dropped.getCount());
        ItemEntity item = new ItemEntity(player.level(), player.getX(), player.getEyePosition().y - 0.3, player.getZ(), dropped);
        player.level().addFreshEntity(item);
        return item;
    }
}
