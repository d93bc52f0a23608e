// Stand-in for Minecraft's BrushItem: the brush, used over time on the block the player looks at. The stand-in has no
// brushable blocks, so a brush's own work finds nothing to uncover; the mods' injections into its use tick run.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BrushItem extends Item
{
    public BrushItem(final Properties properties)
    {
        super(properties);
    }

    /** A brush is used for as long as the button is held. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand)
    {
        player.startUsingItem(hand);
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(final ItemStack stack, final LivingEntity entity) { return 200; }

    /** Each tick of the use: the block the player looks at is brushed (its position is where the mods' mixins hook in). */
    @Override
    public void onUseTick(final Level level, final LivingEntity entity, final ItemStack stack, final int remainingUseDuration)
    {
        if (remainingUseDuration < 0 || !(entity instanceof Player player)) return;
        final BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() == HitResult.Type.BLOCK) standin.GameEvents.brushHitInjection(level, entity, hit.getBlockPos());
    }
}
