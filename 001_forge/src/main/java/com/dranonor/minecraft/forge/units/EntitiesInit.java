package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

/**
 * The entity types of a mod (NeoForge-era form).
 */
public class EntitiesInit extends RegistryObjectsInit<EntityType<?>>
{
    public EntitiesInit(final AbstractForgeMod mod)
    {
        super(mod, Registries.ENTITY_TYPE);
    }
}
