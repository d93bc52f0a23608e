// Stand-in for Minecraft's WaterAnimal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Has none of Minecraft's air-supply handling.
 */
public abstract class WaterAnimal extends PathfinderMob
{
    protected WaterAnimal(final EntityType<? extends WaterAnimal> type, final Level level) { super(type, level); }
}
