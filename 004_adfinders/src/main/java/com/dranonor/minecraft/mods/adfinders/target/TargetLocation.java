/*
 * Pairs a block position with its distance.
 */
package com.dranonor.minecraft.mods.adfinders.target;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.NonNull;

public class TargetLocation implements Comparable<TargetLocation>
{
    public final BlockPos position;
    public final double distance;

    protected TargetLocation(BlockPos position, double distance)
    {
        this.position = position;
        this.distance = distance;
    }

    public static TargetLocation of(BlockPos pos, double distance) { return new TargetLocation(pos, distance); }

    /**
     * Equality and hash use the position only, so two locations at the same position are equal
     * whatever their distances.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof TargetLocation)
            return position.equals(((TargetLocation) obj).position);
        return super.equals(obj);
    }

    @Override
    public int hashCode() { return position.hashCode(); }

    /**
     * Negating the comparison puts farther locations first: distances 3 and 5 give compare = -1,
     * negated to 1, so 3 sorts after 5. Distinct positions at equal distance also compare as 0.
     */
    @Override
    public int compareTo(@NonNull TargetLocation location)
        { return equals(location) ? 0 : -Double.compare(distance, location.distance); }
}
