/*
 * Wraps each entity tick made through tickNonPassenger on the server with two events.
 * ServerEntityTickCallback.BEFORE fires right before the entity's tick() call and AFTER right
 * after it. Listeners can therefore compare an entity's state across its own tick.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.ServerEntityTickCallback;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// . server entity tick
@Mixin(ServerLevel.class)
public abstract class ServerLevelEntityTickMixin
{
    //----------------------------------------------------------------
    @Inject(method="tickNonPassenger",at=@At(value="INVOKE",target="Lnet/minecraft/world/entity/Entity;tick()V"))
        private void beforeEntityTick(Entity entity,CallbackInfo callback)
    {
        ServerEntityTickCallback.BEFORE.invoker().tick(entity);
    }

    /**
     * Shift.AFTER moves the injection past the tick() call itself; without it both handlers would
     * run before the tick.
     */
    @Inject(method="tickNonPassenger",at=@At(value="INVOKE",target="Lnet/minecraft/world/entity/Entity;tick()V",shift=At.Shift.AFTER))
        private void afterEntityTick(Entity entity,CallbackInfo callback)
    {
        ServerEntityTickCallback.AFTER.invoker().tick(entity);
    }
}
