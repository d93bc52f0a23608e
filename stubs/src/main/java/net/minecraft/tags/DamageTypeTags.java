// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mods read, with their vanilla members.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags
{
    public static final TagKey<DamageType> IS_FIRE = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("is_fire"));

    /**
     * Fixed members, fewer than the game's is_fire tag, which data packs fill and which also holds
     * hot_floor.
     */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = Map.of(IS_FIRE, Set.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA));

    private DamageTypeTags() {}

    public static boolean contains(final TagKey<DamageType> tag, final ResourceKey<DamageType> type) { return MEMBERS.getOrDefault(tag, Set.of()).contains(type); }
}
