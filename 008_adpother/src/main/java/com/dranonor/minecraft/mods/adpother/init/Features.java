/*
 * Registers the cloud generator world-gen feature in the vanilla feature registry and keeps its
 * holder, which BiomeModifierCodecs reads when it registers its codec.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.pollution.PregeneratedClouds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Features extends RegistryObjectsInit<Feature<?>> {
    public final DeferredHolder<Feature<?>, PregeneratedClouds.Generator> cloud_generator;

    public Features(AbstractForgeMod mod) {
        super(mod, BuiltInRegistries.FEATURE);
        // The lambda captures mod, so the generator is built with it only when the supplier runs.
        this.cloud_generator = register("cloud_generator", () -> new PregeneratedClouds.Generator(mod));
    }
}
