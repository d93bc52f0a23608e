// Stand-in for Minecraft's Hopper: a block entity that moves items down.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

public interface Hopper extends Container
{
    double getLevelX();

    double getLevelY();

    double getLevelZ();
}
