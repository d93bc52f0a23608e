// Stand-in for Minecraft's SerializableChunkData: a chunk's saved data; mods read and add their structure data.
package net.minecraft.world.level.chunk.storage;

import net.minecraft.nbt.CompoundTag;

public record SerializableChunkData(CompoundTag structureData)
{
}
