// Stand-in for Minecraft's DimensionDataStorage: the saved data of a level by id, made new when first asked for.
// The stand-in's server keeps its levels in memory, so the data lives as long as the level.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage
{
    private final Map<Identifier, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(final SavedDataType<T> type)
    {
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().get());
    }
}
