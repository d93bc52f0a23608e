// Stand-in for Minecraft's Animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's breeding members (love, mating) are absent here.
 */
public abstract class Animal extends AgeableMob
{
    protected Animal(final EntityType<? extends Animal> type, final Level level) { super(type, level); }
}
