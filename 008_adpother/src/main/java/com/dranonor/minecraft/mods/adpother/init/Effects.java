/*
 * Registers the respirator mob effect, created by the RespiratorEffect constructor nested under
 * Respirators, and keeps its deferred holder in a public field.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Effects extends RegistryObjectsInit<MobEffect> {
    public final DeferredHolder<MobEffect, MobEffect> respirator;

    public Effects(AbstractForgeMod mod) {
        super(mod, BuiltInRegistries.MOB_EFFECT);
        respirator = register("respirator", Respirators.RespiratorEffect::new);
    }
}
