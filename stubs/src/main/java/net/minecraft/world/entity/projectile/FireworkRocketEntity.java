// Stand-in for Minecraft's FireworkRocketEntity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Entity directly; Minecraft's extends Projectile.
 */
public class FireworkRocketEntity extends Entity
{
    public FireworkRocketEntity(final EntityType<? extends FireworkRocketEntity> type, final Level level) { super(type, level); }
}
