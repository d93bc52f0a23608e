// Stand-in for Forge's FMLEnvironment: the side the game runs as (set by the stand-in's launcher).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment
{
    private FMLEnvironment() {}

    public static Dist dist = Dist.DEDICATED_SERVER;
}
