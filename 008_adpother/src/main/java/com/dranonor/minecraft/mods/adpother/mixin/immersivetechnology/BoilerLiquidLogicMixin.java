/*
 * Turns each tank drain in the liquid boiler's server tick into a fuel-burned report against the
 * boiler's block entity. The redirect first looks up the block entity through the Immersive
 * Engineering compat singleton, using the multiblock context and a fixed position. It then
 * performs the original drain and returns its result unchanged. If the compat instance or the
 * block entity is absent, the drain still runs and nothing is reported.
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
@Mixin(targets = {"mctmods.immersivetechnology.common.multiblocks.metal.logic.BoilerLiquidLogic"})
abstract public class BoilerLiquidLogicMixin
{
    @Redirect(method = "tickServer(Lblusunrize/immersiveengineering/api/multiblocks/blocks/env/IMultiblockContext;)V",
      at = @At(
        value = "INVOKE",
        target = "Lmctmods/immersivetechnology/common/fluids/helper/ITMarkableFluidTank;drain(ILnet/neoforged/neoforge/fluids/capability/IFluidHandler$FluidAction;)Lnet/neoforged/neoforge/fluids/FluidStack;"))
    private FluidStack drain(@Coerce FluidTank tank, int maxDrain, IFluidHandler.FluidAction action, @Coerce Object context)
    {
        // BlockPos.ZERO is handed to getBlockEntity together with the context to pick which block
        // entity the pollution is tied to.
        BlockPos pos = BlockPos.ZERO;
        Optional<BlockEntity> boiler = ImmersiveEngineering.getInstance().flatMap(engine -> engine.getBlockEntity(context, pos));
        // The drain runs whatever the lookup returned, with the caller's action passed through, so
        // boiler behaviour is kept.
        FluidStack fuel = tank.drain(maxDrain, action);
        // The drained stack's fluid and amount are reported, so the amount burned equals what
        // actually left the tank.
        boiler.ifPresent(tile -> WorldEvents.onFuelBurned(fuel.getFluid(), fuel.getAmount(), tile));
        return fuel;
    }
}
