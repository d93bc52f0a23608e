package com.dranonor.minecraft.mods.adlods.vanilla;

/**
 * An ore vein type the vanilla controller knows, named after its config file.
 */
public interface Vein
{
    String getName();
}
