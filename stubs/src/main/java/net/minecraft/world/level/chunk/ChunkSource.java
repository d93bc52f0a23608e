// Stand-in for Minecraft's ChunkSource (the server's chunk cache): which chunks are loaded, the generator that makes
// new ones, and the light engine.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ChunkSource
{
    private final Level level;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ChunkSource(final Level level) { this.level = level; }

    public ChunkGenerator getGenerator() { return level.getGenerator(); }

    public boolean hasChunk(final int x, final int z) { return level.isChunkLoaded(x, z); }

    public LevelLightEngine getLightEngine() { return lightEngine; }
}
