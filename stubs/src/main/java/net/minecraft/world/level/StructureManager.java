// Stand-in for Minecraft's StructureManager: the structures started in the chunks of a level (the stand-in's world
// generation places none, so each chunk holds only the starts added to it).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager
{
    private final Map<ChunkPos, List<StructureStart>> starts = new HashMap<>();

    public void addStart(final ChunkPos chunk, final StructureStart start) { starts.computeIfAbsent(chunk, c -> new ArrayList<>()).add(start); }

    public List<StructureStart> startsForStructure(final ChunkPos chunk, final Predicate<Structure> filter)
    {
        return starts.getOrDefault(chunk, List.of()).stream().filter(start -> filter.test(start.getStructure())).toList();
    }

    public List<StructureStart> m_220477_(final ChunkPos chunk, final Predicate<Structure> filter) { return startsForStructure(chunk, filter); }
}
