/*
 * Registers the mod's single particle type with the game's particle type registry. Its type is
 * built from a default ModernSmokeParticle.Options value.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.RegistryObjectsInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.mods.adchimneys.particles.ModernSmokeParticle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public class Particles extends RegistryObjectsInit<ParticleType<?>>
{
    /**
     * The template options carry Wind.NONE and null as their second argument; the factory runs
     * when the registry asks for the entry.
     */
    public final IRegistryObject<ParticleType<ModernSmokeParticle.Options>> modern = register(
            "modern_smoke",
            () -> ModernSmokeParticle.Options.simpleParticleType(new ModernSmokeParticle.Options(Wind.NONE, null)));


    public Particles(IGameMod mod)
    {
        super(mod, BuiltInRegistries.PARTICLE_TYPE);
    }
}
