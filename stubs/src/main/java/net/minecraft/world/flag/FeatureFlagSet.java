// Stand-in for Minecraft's FeatureFlagSet: the experimental features something needs (none in the stand-in).
package net.minecraft.world.flag;

public final class FeatureFlagSet
{
    public static final FeatureFlagSet EMPTY = new FeatureFlagSet();
}
