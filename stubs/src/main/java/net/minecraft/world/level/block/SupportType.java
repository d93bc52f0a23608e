// Stand-in for Minecraft's SupportType: how much of a block face must be solid to hold something up.
package net.minecraft.world.level.block;

public enum SupportType
{
    /** The whole face. */
    FULL,
    /** The rim of the face, as a block standing on it needs. */
    RIGID,
    /** A square in the middle of the face, as a thin post needs. */
    CENTER
}
