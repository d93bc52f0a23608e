package com.dranonor.minecraft.forge.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The gen-M name of the library's base entity: the helpers (isClientSide, hasStack, ...) are ForgeEntity's
 * statics, reached under this name too.
 */
public abstract class BaseEntity extends ForgeEntity
{
    public BaseEntity(final EntityType<?> entityType, final Level level)
    {
        super(entityType, level);
    }
}
