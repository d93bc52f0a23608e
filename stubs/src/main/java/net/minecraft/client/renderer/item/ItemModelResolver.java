// Stand-in for Minecraft's ItemModelResolver: puts what a frame draws of an item stack into a render state.
package net.minecraft.client.renderer.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver
{
    /** The stack as the top item of the state (the stand-in keeps no item models: the stack itself). */
    public void updateForTopItem(final ItemStackRenderState renderState, final ItemStack stack, final ItemDisplayContext context,
                                 @Nullable final Level level, @Nullable final LivingEntity entity, final int seed)
    {
        renderState.stack = stack.copy();
    }
}
