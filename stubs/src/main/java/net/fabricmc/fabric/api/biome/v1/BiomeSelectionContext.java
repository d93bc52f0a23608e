// Stand-in for Fabric API's BiomeSelectionContext: the biome a modification is asked to select or not.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public record BiomeSelectionContext(Holder.Reference<Biome> getBiomeRegistryEntry)
{
    public ResourceKey<Biome> getBiomeKey() { return getBiomeRegistryEntry.key(); }

    public Biome getBiome() { return getBiomeRegistryEntry.value(); }
}
