// Stand-in for Minecraft's ParticleProvider: makes a particle from its options at a place, with a motion.
package net.minecraft.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions>
{
    @Nullable
    Particle createParticle(T options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz);

}
