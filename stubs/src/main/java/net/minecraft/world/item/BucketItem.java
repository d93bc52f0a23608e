// Stand-in for Minecraft's BucketItem (with Forge's fluid supplier): a bucket holding one fluid, or none (the empty
// bucket); only the members the mods call, and the use that fills and empties it.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item
{
    private final Supplier<? extends Fluid> fluidSupplier;

    /** The fluid may be registered after the bucket, so it is asked for only when needed. */
    public BucketItem(final Supplier<? extends Fluid> fluidSupplier, final Properties properties)
    {
        super(properties);
        this.fluidSupplier = fluidSupplier;
    }

    public Fluid getFluid() { return fluidSupplier.get(); }

    /** The fluid the bucket holds (1.21 name). */
    public Fluid getContent() { return getFluid(); }

    /**
     * The empty bucket takes up the fluid source looked at (the bucket of that fluid replaces it in the hand, or goes
     * into the inventory); a full
     * bucket places its fluid in the block looked at when that is replaceable, else beside it, and leaves an empty
     * bucket (outside creative).
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand)
    {
        final ItemStack stack = player.getItemInHand(hand);
        final boolean empty = getFluid() == Fluids.EMPTY;
        final BlockHitResult hit = getPlayerPOVHitResult(level, player, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        BlockPos pos = hit.getBlockPos();
        final BlockState state = level.getBlockState(pos);
        if (empty)
        {
            final ItemStack filled = state.getBlock() instanceof LiquidBlock liquid ? liquid.pickupBlock(player, level, pos, state) : ItemStack.EMPTY;
            if (filled.isEmpty()) return InteractionResultHolder.fail(stack);
            stack.shrink(1);
            if (stack.isEmpty()) return InteractionResultHolder.success(filled);
            player.getInventory().add(filled);
            return InteractionResultHolder.success(stack);
        }
        if (!state.canBeReplaced()) pos = pos.relative(hit.getDirection());
        if (!level.getBlockState(pos).canBeReplaced() || !level.setBlock(pos, getFluid().defaultFluidState().createLegacyBlock(), 11))
            return InteractionResultHolder.fail(stack);
        return InteractionResultHolder.success(player.isCreative() ? stack : new ItemStack(Items.BUCKET));
    }
}
