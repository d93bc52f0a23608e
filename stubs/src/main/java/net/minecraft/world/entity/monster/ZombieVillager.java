// Stand-in for Minecraft's ZombieVillager: only its type, which renderers test for.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ZombieVillager extends LivingEntity implements Enemy
{
    public ZombieVillager(final EntityType<? extends ZombieVillager> type, final Level level)
    {
        super(type, level);
    }
}
