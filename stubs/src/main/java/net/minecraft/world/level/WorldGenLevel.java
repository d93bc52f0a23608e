// Stand-in for Minecraft's WorldGenLevel: a level that world generation writes into (the server level itself, or
// the region of chunks around the one being generated).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor
{
    long getSeed();

    default long m_7328_() { return getSeed(); }
}
