/*
 * Reports fuel burned by three exhaust, flare stack and smokestack block entities during tick().
 * Two wrappers cover the two ways these classes empty their tank there: plain FluidTank.drain
 * calls and the first forceDrain call. Each runs the real call first, sends the returned stack,
 * its amount and the block entity to WorldEvents.onFuelBurned, and returns the stack unchanged.
 */
package com.dranonor.minecraft.mods.adpother.mixin.createtfmg;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

@Pseudo
@Mixin(targets = {
        "com.drmangotea.tfmg.content.machinery.misc.exhaust.ExhaustBlockEntity",
        "com.drmangotea.tfmg.content.machinery.misc.flarestack.FlarestackBlockEntity",
        "com.drmangotea.tfmg.content.machinery.misc.smokestack.SmokestackBlockEntity"
})
public abstract class BlockEntityMixin {

    // No ordinal is given, so every FluidTank.drain call inside tick() is wrapped.
    @WrapOperation(
            method = "tick()V",
            at = @At(value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/fluids/capability/templates/FluidTank;drain(ILnet/neoforged/neoforge/fluids/capability/IFluidHandler$FluidAction;)Lnet/neoforged/neoforge/fluids/FluidStack;")
    )
    private FluidStack drain(FluidTank instance, int resource, IFluidHandler.FluidAction action, Operation<FluidStack> original) {
        var fuel = original.call(instance, resource, action);
        // The cast goes through Object because this class is not a BlockEntity at compile time.
        WorldEvents.onFuelBurned(fuel, fuel.getAmount(), (BlockEntity) (Object) this);
        return fuel;
    }

    // ordinal = 0 limits this to the first forceDrain call site in tick, so later forceDrain calls
    // there are not reported. The tank is @Coerce'd to FluidTank so the handler compiles without
    // the subclass type.
    @WrapOperation(method = "tick",
            at = @At(
                    value = "INVOKE",
                    ordinal = 0,
                    target = "Lcom/drmangotea/tfmg/base/fluid/ForceableFluidTank;forceDrain(ILnet/neoforged/neoforge/fluids/capability/IFluidHandler$FluidAction;)Lnet/neoforged/neoforge/fluids/FluidStack;"
            )
    )
    private FluidStack forceDrain(@Coerce FluidTank instance, int resource, IFluidHandler.FluidAction action, Operation<FluidStack> original) {
        // As with drain, the reported amount is read from the stack that was actually returned.
        var fuel = original.call(instance, resource, action);
        WorldEvents.onFuelBurned(fuel, fuel.getAmount(), (BlockEntity) (Object) this);
        return fuel;
    }

}
