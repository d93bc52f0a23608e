// Stand-in for Minecraft's Zombie: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Skips Minecraft's Monster superclass.
 */
public class Zombie extends PathfinderMob implements Enemy
{
    public Zombie(final EntityType<? extends Zombie> type, final Level level) { super(type, level); }
}
