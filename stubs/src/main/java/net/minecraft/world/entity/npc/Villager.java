// Stand-in for Minecraft's Villager: only its type, which renderers test for.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity
{
    public Villager(final EntityType<? extends Villager> type, final Level level)
    {
        super(type, level);
    }
}
