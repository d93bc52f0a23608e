package com.dranonor.minecraft.forge.core;

/**
 * A change of the biomes that a mod declares once, when it starts (Fabric's biome modifications).
 */
public interface IBiomeModifier
{
    void modify();
}
