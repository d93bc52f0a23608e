/*
 * Turns the first item extraction in the solid boiler's server tick into a fuel-burned report
 * against the boiler's block entity. The block entity is resolved through the Immersive
 * Engineering compat singleton from the tick's context, before the real extraction runs. The
 * extracted stack is returned unchanged, and no report is made when the compat instance or the
 * block entity is missing.
 */
package com.dranonor.minecraft.mods.adpother.mixin.immersivetechnology;

import com.dranonor.minecraft.mods.adpother.compat.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = {"mctmods.immersivetechnology.common.multiblocks.metal.logic.BoilerSolidLogic"})
abstract public class BoilerSolidLogicMixin
{
    // ordinal = 0 limits the redirect to the first extractItem call in tickServer; any later calls
    // are left alone.
    @Redirect(method = "tickServer(Lblusunrize/immersiveengineering/api/multiblocks/blocks/env/IMultiblockContext;)V",
      at = @At(
        ordinal = 0,
        value = "INVOKE",
        target = "Lnet/neoforged/neoforge/items/ItemStackHandler;extractItem(IIZ)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack extractItem(ItemStackHandler handler, int slot, int amount, boolean simulate, @Coerce Object context)
    {
        BlockPos pos = BlockPos.ZERO;
        Optional<BlockEntity> boiler = ImmersiveEngineering.getInstance().flatMap(engine -> engine.getBlockEntity(context, pos));
        // The simulate flag is passed straight through, so the handler behaves exactly as the
        // unredirected call would.
        ItemStack fuel = handler.extractItem(slot, amount, simulate);
        // Unlike the fluid mixins, this passes the whole extracted stack plus its count, so the
        // event sees which item was burned.
        boiler.ifPresent(tile -> WorldEvents.onFuelBurned(fuel, fuel.getCount(), tile));
        return fuel;
    }
}
