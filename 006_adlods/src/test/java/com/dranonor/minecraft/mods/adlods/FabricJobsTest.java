package com.dranonor.minecraft.mods.adlods;

import standin.ModLoading;

/** The jobs with the mod started as Fabric starts it. */
class FabricJobsTest extends AbstractJobsTest
{
    @Override
    ModLoading.Loader loader() { return ModLoading.Loader.FABRIC; }
}
