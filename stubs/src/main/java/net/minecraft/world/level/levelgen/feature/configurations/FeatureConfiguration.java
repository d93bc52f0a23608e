// Stand-in for Minecraft's FeatureConfiguration: the settings a feature is configured with.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration
{
    NoneFeatureConfiguration NONE = NoneFeatureConfiguration.INSTANCE;
    NoneFeatureConfiguration f_67737_ = NONE;
}
