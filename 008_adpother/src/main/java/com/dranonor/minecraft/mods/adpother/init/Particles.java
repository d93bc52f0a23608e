/*
 * Registers the single pollution particle type in the built-in particle-type registry and keeps
 * its holder for later lookups.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionParticle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Particles extends RegistryObjectsInit<ParticleType<?>> {
    public final DeferredHolder<ParticleType<?>, ParticleType<PollutionParticle.Options>> pollution;

    public Particles(AbstractForgeMod mod) {
        super(mod, BuiltInRegistries.PARTICLE_TYPE);
        // The type is created from an Options of Percentage.ZERO with null as its second argument.
        this.pollution = register("pollution", () -> PollutionParticle.simpleParticleType(new PollutionParticle.Options(Percentage.ZERO, null)));
    }
}
