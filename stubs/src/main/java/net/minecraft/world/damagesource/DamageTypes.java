// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes
{
    public static final ResourceKey<DamageType> GENERIC = create("generic");
    public static final ResourceKey<DamageType> IN_FIRE = create("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
    public static final ResourceKey<DamageType> LAVA = create("lava");
    public static final ResourceKey<DamageType> DRAGON_BREATH = create("dragon_breath");
    public static final ResourceKey<DamageType> WITHER = create("wither");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");

    private DamageTypes() {}

    private static ResourceKey<DamageType> create(final String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation(name)); }
}
