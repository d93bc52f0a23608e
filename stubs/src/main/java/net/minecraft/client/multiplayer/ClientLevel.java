// Stand-in for Minecraft's ClientLevel: the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level
{
    public ClientLevel(final ResourceKey<Level> dimension, final int minBuildHeight, final int height)
    {
        super(dimension, true, minBuildHeight, height);
    }
}
