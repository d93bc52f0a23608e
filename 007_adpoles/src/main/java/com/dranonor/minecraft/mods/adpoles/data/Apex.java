/*
 * Wraps a block captured as a Forge BlockSnapshot so it can be taken out of the world and rebuilt
 * elsewhere. Callers get one from at, which filters by the shared movableApexes, then call
 * removeAt and later restoreAt.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.BlockSnapshot;

public class Apex
{
    public static MovableApexes movableApexes;
    protected final BlockSnapshot snapshot;

    protected Apex(Level level, BlockPos pos) {
        // Captured at construction, before removeAt clears the position, so the saved data
        // survives the removal.
        this.snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
    }

    /**
     * movableApexes must be assigned before this runs, since it is dereferenced here.
     */
    public static Optional<Apex> at(Level world, BlockPos pos) {
        return movableApexes.contains(world.m_8055_(pos))
             ? Optional.of(new Apex(world, pos))
             : Optional.empty();
    }

    public void removeAt(Level world, BlockPos pos) {
        world.m_46747_(pos);
        world.m_7471_(pos, false);
    }

    public void restoreAt(Level world, BlockPos pos) {
        CompoundTag compound = this.snapshot.getTag();
        // Move the saved block entity data to the new position
        if (compound != null) {
            compound.m_128405_("x", pos.m_123341_());
            compound.m_128405_("y", pos.m_123342_());
            compound.m_128405_("z", pos.m_123343_());
        }
        this.snapshot.restoreToLocation(world, pos, true, true);
    }
}
