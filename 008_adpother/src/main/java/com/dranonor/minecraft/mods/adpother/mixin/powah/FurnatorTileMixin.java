/*
 * Hooks the first crafting-remainder check in the postTick method of a third-party furnator block
 * entity so that each burned fuel item is reported to the mod's pollution events. The original
 * check's result is passed through unchanged, so the furnator's own fuel handling is not altered.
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

@Pseudo
@Mixin(targets = "owmii.powah.block.furnator.FurnatorTile")
public class FurnatorTileMixin {

    @Unique
    private BlockEntity furnator() {
        // The cast goes through Object because the mixin class is not declared as a BlockEntity;
        // it relies on the target being one at runtime.
        return (BlockEntity) (Object) this;
    }

    @Redirect(
            method = "postTick",
            at = @At(value = "INVOKE", ordinal = 0, target = "Lnet/minecraft/world/item/ItemStack;hasCraftingRemainingItem()Z")
    )
    private boolean hasCraftingRemainingItem(final ItemStack stack) {
        // Reports one burned unit of this stack, tagged with the furnator's block entity, before
        // returning the original check.
        WorldEvents.onFurnaceFuelBurned(stack, 1, furnator());
        return stack.hasCraftingRemainingItem();
    }

}
