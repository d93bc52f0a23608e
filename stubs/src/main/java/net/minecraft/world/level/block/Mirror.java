// Stand-in for Minecraft's Mirror: a block mirrored across the X (LEFT_RIGHT) or the Z (FRONT_BACK) plane.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror
{
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors a block facing that way: a half turn when it faces across the mirror plane. */
    public Rotation getRotation(final Direction facing)
    {
        final Direction.Axis flipped = this == LEFT_RIGHT ? Direction.Axis.Z : this == FRONT_BACK ? Direction.Axis.X : null;
        return facing.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
