/*
 * Forwards each explosive detonation whose event was not cancelled, with its kind and radius, to
 * the compatibility handler.
 */
package com.dranonor.minecraft.mods.adpother.mixin.projectexplosive;

import com.dranonor.minecraft.mods.adpother.compat.ProjectExplosive;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the mixin target this class by name even if it is absent at build time.
 */
@Pseudo

@Mixin(targets = "com.project.explosive.api.ExplosiveEvent")
public abstract class ExplosiveEventMixin {

    /**
     * Runs after the result is computed, so it can be read.
     */
    @Inject(method = "cancelled", at = @At("RETURN"))
    private static void cancelled(
        Entity entity,
        @Coerce Enum<?> explosiveKind, float radius,
        CallbackInfoReturnable<Boolean> cir
    ) {
        if (cir.getReturnValue()) return; // event was cancelled

        // Passing the enum's constant name avoids depending on its type.
        ProjectExplosive.onDetonation(entity, explosiveKind.name(), radius);
    }
}
