// Stand-in for Minecraft's Orientation: the direction a redstone update travels in. The stand-in's level sends
// neighbour updates without one (null), as the game does for most updates.
package net.minecraft.world.level.redstone;

public final class Orientation
{
    private Orientation() {}
}
