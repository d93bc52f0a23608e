/*
 * Registers one configured feature, made from the mod's cloud generator feature and a fixed
 * configuration, with the registry handed to the superclass.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.AdPother;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class ConfiguredFeatures extends RegistryObjectsInit<ConfiguredFeature<?,?>> {
    public ConfiguredFeatures(AdPother mod) {
        super(mod, Registry.f_122881_);

        // Registration runs inside the constructor, so it happens as soon as the mod builds this
        // object.
        register(mod.features.cloud_generator, (name, feature) -> new ConfiguredFeature(
            feature,
            FeatureConfiguration.f_67737_
        ));
    }

}
