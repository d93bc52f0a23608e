/*
 * Hooks a furnator block entity's postTick so that its first ItemStack.shrink call first reports
 * the stack, the amount and the block entity to WorldEvents.onFurnaceFuelBurned, then shrinks the
 * stack as before.
 */
package com.dranonor.minecraft.mods.adpother.mixin.powah;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo @Mixin(targets = "owmii.powah.block.furnator.FurnatorBlockEntity")
public class FurnatorBlockEntityMixin {

    /**
     * Mixin code runs as the target instance, so casting this through Object yields it as a
     * BlockEntity.
     */
    @Unique private BlockEntity furnator() {return (BlockEntity) (Object) this;}

    @Redirect(method = "postTick", at = @At(value = "INVOKE", target = "net/minecraft/world/item/ItemStack.shrink(I)V", ordinal = 0))
    private void shrink(ItemStack stack, int amount) {
        WorldEvents.onFurnaceFuelBurned(stack, amount, furnator());
        stack.shrink(amount);
    }

}
