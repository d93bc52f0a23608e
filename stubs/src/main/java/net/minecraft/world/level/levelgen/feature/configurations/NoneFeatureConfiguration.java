// Stand-in for Minecraft's NoneFeatureConfiguration: no settings.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.MapCodec;

public class NoneFeatureConfiguration implements FeatureConfiguration
{
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final MapCodec<NoneFeatureConfiguration> CODEC = MapCodec.unit(INSTANCE);
}
