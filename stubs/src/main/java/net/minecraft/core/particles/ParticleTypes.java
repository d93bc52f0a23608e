// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mods spawn.
package net.minecraft.core.particles;

public final class ParticleTypes
{
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType(true);

    private ParticleTypes() {}

    public static final SimpleParticleType CLOUD = new SimpleParticleType(false);

    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType(false);
}
