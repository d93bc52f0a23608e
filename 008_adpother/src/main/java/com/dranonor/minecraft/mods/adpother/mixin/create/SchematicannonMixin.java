/*
 * Makes Create's schematicannon skip every block whose block is a Pollutant, by returning true
 * from its shouldIgnoreBlockState at method entry and cancelling the rest of it. Other states fall
 * through to the original logic. With @Pseudo, the mixin does not fail when that target class is
 * absent.
 */
package com.dranonor.minecraft.mods.adpother.mixin.create;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity")
public abstract class SchematicannonMixin {

    @Inject(method = "shouldIgnoreBlockState(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/entity/BlockEntity;)Z",
            at = @At("HEAD"), cancellable = true)
    private void shouldIgnoreBlockState(
            BlockState state, BlockEntity be,
            CallbackInfoReturnable<Boolean> cir) {

        if (state.getBlock() instanceof Pollutant) {
            cir.setReturnValue(true);
        }
    }
}
