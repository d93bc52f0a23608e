// Stand-in for Minecraft's LevelLightEngine: the stand-in computes no light, so it only keeps which sections are
// empty, as the engine is told.
package net.minecraft.world.level.lighting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class LevelLightEngine
{
    private final Set<Long> emptySections = new HashSet<>();

    public void updateSectionStatus(final BlockPos pos, final boolean isEmpty)
    {
        final long section = SectionPos.asLong(pos);
        if (isEmpty) emptySections.add(section);
        else emptySections.remove(section);
    }
}
