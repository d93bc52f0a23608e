/*
 * Hooks the start of a firework rocket's explosion and hands the rocket and its explosion list to
 * the mod's Minecraft compat handler. Because the hook runs at HEAD, the handler sees the rocket
 * before the vanilla explosion logic runs.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.compat.Minecraft;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.component.FireworkExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FireworkRocketEntity.class)
abstract public class FireworkRocketEntityMixin
{
    /**
     * The shadow binds to the rocket's own getExplosions, giving access to the explosion data
     * inside the mixin.
     */
    @Shadow
    abstract protected List<FireworkExplosion> getExplosions();

    @Inject(method = "explode", at = @At(value = "HEAD"))
    private void explode(ServerLevel level, CallbackInfo callback)
    {
        // The cast through Object is needed to pass this as the rocket type.
        Minecraft.handleFireworkExplosion((FireworkRocketEntity)(Object)this, getExplosions());
    }
}
