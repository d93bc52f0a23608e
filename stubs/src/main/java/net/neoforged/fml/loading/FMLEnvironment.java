// Stand-in for NeoForge's FMLEnvironment: the side the game runs as (set by the stand-in's launcher).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment
{
    private FMLEnvironment() {}

    public static Dist dist = Dist.DEDICATED_SERVER;
}
