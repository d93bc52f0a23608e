// Stand-in for Minecraft's HangingEntity: an entity hung on a block face (item frames, paintings).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends BlockAttachedEntity
{
    protected HangingEntity(final EntityType<? extends HangingEntity> type, final Level level) { super(type, level); }
}
