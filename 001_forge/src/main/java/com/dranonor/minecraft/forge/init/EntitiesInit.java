package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

/**
 * The entity types of a mod: subclasses declare them with register(name, key -> builder.build(key)).
 */
public class EntitiesInit extends RegistryObjectsInit<EntityType<?>>
{
    public EntitiesInit(final IGameMod mod)
    {
        super(mod, Registries.ENTITY_TYPE);
    }
}
