/*
 * Mixes into Player so that each run of its tick method fires PlayerTickCallback.BEFORE on entry
 * and PlayerTickCallback.AFTER at the end, and both receive the ticking player.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.PlayerTickCallback;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// . player
@Mixin(Player.class)
public abstract class PlayerMixin
{
    //----------------------------------------------------------------
    @Unique
    private Player player() { return(Player)(Object)this; }

    //----------------------------------------------------------------
    @Inject(method="tick",at=@At(value="HEAD"))
        private void beforeTick(CallbackInfo callback)
    {
        // player() casts through Object because the mixin class is not a Player subtype at compile
        // time, although at runtime this is the Player.
        PlayerTickCallback.BEFORE.invoker().tick(player());
    }

    /**
     * TAIL targets the final return of tick, so an early return inside tick would skip AFTER after
     * BEFORE has already fired.
     */
    @Inject(method="tick",at=@At(value="TAIL"))
        private void afterTick(CallbackInfo callback)
    {
        // Listeners run synchronously after the vanilla tick body, and any exception they throw
        // propagates out of tick.
        PlayerTickCallback.AFTER.invoker().tick(player());
    }
}
