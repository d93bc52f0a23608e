/*
 * Turns cannon shots into emissions. onFired finds the emitter registered for the shot entity and
 * emits one block ahead of the shot's motion and one block up, scaled by its speed. Big and auto
 * cannon projectiles share the same fuel-type properties with carbon and sulfur, differing only in
 * their factor.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CreateBigCannons {
    public static final void onFired(Entity shot) {
        AdPother.getInstance().emitters.get(shot).ifPresent(emitter -> {
            Level level = shot.level();
            // Emitting ahead and above puts the output in front of the shot rather than at the
            // entity's own block.
            BlockPos pos = shot.blockPosition().relative(shot.getMotionDirection()).above();
            // The factor is the length of the shot's movement vector, e.g. a delta of (3, 4, 0)
            // gives 5.0.
            float factor = (float) shot.getDeltaMovement().length();
            emitter.emitAt(level, pos, factor);
        });
    }

    // external

    public static Emitter.Properties<?> bigCannonProjectile() {
        return projectile(0.5f);
    }

    public static Emitter.Properties<?> autoCannonProjectile() {
        return projectile(0.00694f);
    }

    protected static Emitter.Properties<?> projectile(float factor) {
        // The properties are fuel-typed and identified only by their factor and outputs.
        return Emitter.Properties.with(IEmitter.Type.FUEL)
                .factor(factor)
                .carbon(1.0f)
                .sulfur(0.1f);
    }
}
