// Stand-in for Minecraft's PathfinderMob: a mob that finds paths.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob
{
    protected PathfinderMob(final EntityType<? extends PathfinderMob> type, final Level level) { super(type, level); }
}
