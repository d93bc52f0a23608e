// Stand-in for Minecraft's ParticleRenderType: how a particle's square is drawn (named only).
package net.minecraft.client.particle;

public record ParticleRenderType(String name)
{
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("particle_sheet_translucent");
}
