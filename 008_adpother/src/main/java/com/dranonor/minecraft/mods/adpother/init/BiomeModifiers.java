/*
 * Registers the mod's biome modifiers through the base initializer and keeps a lazily built
 * cloud-generation modifier tied to the mod's cloud generator feature.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.init.BiomeModifiersInit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.modifiers.PregeneratedCloudsBM;

// . biome modifiers
public class BiomeModifiers extends BiomeModifiersInit
{
    //----------------------------------------------------------------
    public final Lazy<PregeneratedCloudsBM>cloud_generator;

    //----------------------------------------------------------------
    public BiomeModifiers(AdPother mod)
    {
        // The base initializer is given the mod before any add call.
        super(mod);
        // mod.features is dereferenced here, so it must be assigned before this constructor runs.
        cloud_generator=add(mod.features.cloud_generator,PregeneratedCloudsBM::new);
    }
}
