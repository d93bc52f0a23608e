// Stand-in for Minecraft's ServerLevel: the server's copy of a level, advanced one game tick at a time.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor
{
    private final MinecraftServer server;

    public ServerLevel(final MinecraftServer server, final ResourceKey<Level> dimension, final int minBuildHeight, final int height)
    {
        super(dimension, false, minBuildHeight, height);
        this.server = server;
        server.addLevel(this);
    }

    /** An overworld (y -64 to 319) on a server of its own. */
    public ServerLevel()
    {
        this(new MinecraftServer(), OVERWORLD, -64, 384);
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public void tick(final BooleanSupplier hasTimeLeft)
    {
        gameTime++;
        tickEntities();
    }
}
