/*
 * Raises ItemFinishUsingCallback when a living entity completes using an item, giving the stack
 * being used and the entity.
 */
package com.dranonor.minecraft.forge.mixin;

import com.dranonor.minecraft.forge.events.ItemFinishUsingCallback;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric: a living entity finishes using an item (ItemFinishUsingCallback), with the stack as it was used.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin
{
    @Shadow
    private ItemStack useItem;

    @Inject(method = "completeUsingItem", at = @At("HEAD"))
    private void onCompleteUsingItem(final CallbackInfo callback)
    {
        // This runs at HEAD, so the shadowed useItem is read before the game's completeUsingItem
        // code finishes the use.
        ItemFinishUsingCallback.EVENT.invoker().onFinishUsing(useItem, (LivingEntity) (Object) this);
    }
}
