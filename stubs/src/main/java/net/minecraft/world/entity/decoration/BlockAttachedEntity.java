// Stand-in for Minecraft's BlockAttachedEntity: an entity fixed to a block (item frames, paintings, leashes).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class BlockAttachedEntity extends Entity
{
    protected BlockAttachedEntity(final EntityType<? extends BlockAttachedEntity> type, final Level level) { super(type, level); }
}
