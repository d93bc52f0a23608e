/*
 * Reports fluid drained during the gas turbine's server tick as burned fuel at the turbine's block
 * entity. The redirect resolves the block entity through the Immersive Engineering compat
 * singleton, then performs the original drain and returns it untouched. When the compat instance
 * or the lookup yields nothing, the turbine still consumes fuel but no event fires.
 */
package com.dranonor.minecraft.mods.adpother.mixin.immersivetechnology;

import com.dranonor.minecraft.mods.adpother.compat.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = {"mctmods.immersivetechnology.common.multiblocks.metal.logic.GasTurbineLogic"})
abstract public class GasTurbineLogicMixin
{
    // Targets drains on the tank helper type inside tickServer; each such call in that method
    // passes through this handler.
    @Redirect(method = "tickServer(Lblusunrize/immersiveengineering/api/multiblocks/blocks/env/IMultiblockContext;)V",
      at = @At(
        value = "INVOKE",
        target = "Lmctmods/immersivetechnology/common/fluids/helper/ITMarkableFluidTank;drain(ILnet/neoforged/neoforge/fluids/capability/IFluidHandler$FluidAction;)Lnet/neoforged/neoforge/fluids/FluidStack;"))
    private FluidStack drain(@Coerce FluidTank tank, int maxDrain, IFluidHandler.FluidAction action, @Coerce Object context)
    {
        // The offset (1, 1, 7) is passed with the context to getBlockEntity to choose the block
        // entity that receives the pollution.
        BlockPos pos = new BlockPos(1, 1, 7);
        Optional<BlockEntity> turbine = ImmersiveEngineering.getInstance().flatMap(engine -> engine.getBlockEntity(context, pos));
        FluidStack fuel = tank.drain(maxDrain, action);
        // The report uses the stack the drain actually returned, so its fluid and amount match
        // what was removed.
        turbine.ifPresent(tile -> WorldEvents.onFuelBurned(fuel.getFluid(), fuel.getAmount(), tile));
        return fuel;
    }
}
