// Stand-in for Minecraft's Mob: a living entity with its own behaviour (animals, monsters, villagers).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity
{
    protected Mob(final EntityType<? extends Mob> type, final Level level)
    {
        super(type, level);
    }
}
