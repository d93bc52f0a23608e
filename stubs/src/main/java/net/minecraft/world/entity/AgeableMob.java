// Stand-in for Minecraft's AgeableMob: a mob that grows up from a baby.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob
{
    protected AgeableMob(final EntityType<? extends AgeableMob> type, final Level level) { super(type, level); }
}
