// Stand-in for Minecraft's RegionStorageInfo: which level's region files a chunk is stored in (the stand-in keeps
// chunks in memory).
package net.minecraft.world.level.chunk.storage;

public class RegionStorageInfo
{
}
