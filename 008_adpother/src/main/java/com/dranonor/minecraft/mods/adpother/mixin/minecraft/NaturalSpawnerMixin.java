/*
 * Lets the mod veto natural mob spawns. Before the vanilla position check runs, the mob's block
 * position is offered to the MobSpawnCheckCallback listeners, and a refusal makes the check return
 * false.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.MobSpawnCheckCallback;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.NaturalSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// . spawning
@Mixin(NaturalSpawner.class)
public abstract class NaturalSpawnerMixin
{
    //----------------------------------------------------------------
    /**
     * At HEAD, so a denied position skips the vanilla checks; an allowed one leaves them to decide.
     */
    @Inject(method="isValidPositionForMob",at=@At(value="HEAD"),cancellable=true)
        private static void checkSpawnPosition(ServerLevel level,Mob mob,double distance,CallbackInfoReturnable<Boolean> callback)
    {
        // Only a false result cancels. On true the callback is left untouched and the original
        // method runs, so this hook can only remove spawns, never allow one that vanilla would
        // refuse.
        if(!MobSpawnCheckCallback.EVENT.invoker().check(level,mob,mob.blockPosition()))
            callback.setReturnValue(false);
    }
}
