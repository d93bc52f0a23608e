// Stand-in for Minecraft's LevelTickAccess: the ticks scheduled in a level.
package net.minecraft.world.ticks;

public interface LevelTickAccess<T>
{
    int count();
}
