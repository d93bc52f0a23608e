/*
 * Reports one fuel item burned each time a target furnace handler's tick method reaches its first
 * hasCraftingRemainingItem check. The block entity is found through the Immersive Engineering
 * compat layer. The check's own result is returned unchanged, so furnace behavior does not change.
 */
package com.dranonor.minecraft.mods.adpother.mixin.immersivegeology;

import com.dranonor.minecraft.mods.adpother.compat.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

@Pseudo
@Mixin(
        targets = {
                "com/igteam/immersivegeology/common/block/multiblocks/logic/helper/IGFurnaceHandler",
                "com/igteam/immersivegeology/common/block/multiblocks/logic/helper/IGRevFurnaceHandler"
        }
)
public abstract class FurnaceHandlerMixin {

    // The wrap applies to whichever of the three listed methods exist in each target. ordinal 0
    // wraps only the first such call site in each method.
    @WrapOperation(
            method = {"tickServer", "tickServerLeft", "tickServerRight"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;hasCraftingRemainingItem()Z",
                    ordinal = 0
            )
    )
    private boolean hasCraftingRemainingItem(ItemStack instance, Operation<Boolean> original, @Coerce Object context) {
        var pos = BlockPos.ZERO;
        // The context and the zero position go to getBlockEntity. If either the compat instance or
        // the block entity is absent, the Optional stays empty.
        var furnace = ImmersiveEngineering.getInstance().flatMap(it -> it.getBlockEntity(context, pos));
        // The count is fixed at 1 whatever the stack size, and nothing is reported when no block
        // entity was found.
        furnace.ifPresent(tile -> WorldEvents.onFuelBurned(instance, 1, tile));
        return original.call(instance);
    }
}
