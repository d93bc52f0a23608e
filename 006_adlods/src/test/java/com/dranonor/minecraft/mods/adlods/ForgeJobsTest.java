package com.dranonor.minecraft.mods.adlods;

import standin.ModLoading;

/** The jobs with the mod started as Forge starts it. */
class ForgeJobsTest extends AbstractJobsTest
{
    @Override
    ModLoading.Loader loader() { return ModLoading.Loader.FORGE; }
}
