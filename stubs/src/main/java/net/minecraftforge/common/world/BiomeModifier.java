// Stand-in for Forge's BiomeModifier: the same biome modifiers as NeoForge's (its phases and builder are NeoForge's).
package net.minecraftforge.common.world;

public interface BiomeModifier extends net.neoforged.neoforge.common.world.BiomeModifier
{
}
