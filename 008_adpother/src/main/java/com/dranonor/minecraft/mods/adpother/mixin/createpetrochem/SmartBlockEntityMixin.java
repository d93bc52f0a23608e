/*
 * Reports fuel burned by three engine and turbine block entities. Each time their tick() drains
 * the smart fluid tank, the drained stack is passed with the block entity to
 * WorldEvents.onFuelBurned. @Pseudo lets the mixin load even where the target classes are absent,
 * and the drain itself is left unchanged.
 */
package com.dranonor.minecraft.mods.adpother.mixin.createpetrochem;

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
@Mixin(
        targets = {
                "io.github.hadron13.petrochem.blocks.small_engine.SmallEngineBlockEntity",
                "io.github.hadron13.petrochem.blocks.medium_engine.MediumEngineBlockEntity",
                "io.github.hadron13.petrochem.blocks.turbine.TurbineBlockEntity",
        }
)
public abstract class SmartBlockEntityMixin {

    @WrapOperation(
            method = "tick()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/simibubi/create/foundation/fluid/SmartFluidTank;drain(ILnet/neoforged/neoforge/fluids/capability/IFluidHandler$FluidAction;)Lnet/neoforged/neoforge/fluids/FluidStack;"
            )
    )
    private FluidStack drain(@Coerce FluidTank instance, int resource, IFluidHandler.FluidAction action, Operation<FluidStack> original) {
        // The real drain runs first, so the reported amount comes from the stack actually returned
        // and not from the requested resource count.
        var fuel = original.call(instance, resource, action);
        // The cast goes through Object because this class is not a BlockEntity at compile time,
        // while the instance at runtime is the target block entity. An empty result is still
        // reported, with amount 0.
        WorldEvents.onFuelBurned(fuel, fuel.getAmount(), (BlockEntity)(Object)this);
        return fuel;
    }
}
