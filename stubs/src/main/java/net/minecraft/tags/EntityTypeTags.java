// Stand-in for Minecraft's EntityTypeTags: the entity type tags the mods ask about.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags
{
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.create(Registries.ENTITY_TYPE, new ResourceLocation("minecraft", "undead"));

    private EntityTypeTags() {}
}
