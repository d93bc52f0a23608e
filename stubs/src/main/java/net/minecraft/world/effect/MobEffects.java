// Stand-in for Minecraft's MobEffects: the vanilla status effects the mods give.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects
{
    public static final Holder<MobEffect> HASTE = effect("haste", MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final Holder<MobEffect> STRENGTH = effect("strength", MobEffectCategory.BENEFICIAL, 0xFFC700);
    public static final Holder<MobEffect> INSTANT_DAMAGE = effect("instant_damage", MobEffectCategory.HARMFUL, 0xA9656A);
    public static final Holder<MobEffect> BLINDNESS = effect("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final Holder<MobEffect> POISON = effect("poison", MobEffectCategory.HARMFUL, 0x87A363);

    private MobEffects() {}

    /** Registered under its id, as the game registers its effects. */
    private static Holder<MobEffect> effect(final String name, final MobEffectCategory category, final int color)
    {
        // Each effect is a bare subclass with no periodic action and no attribute modifiers, so
        // poison, wither or regeneration never change health and speed or strength change no
        // attribute, unlike the game.
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(Registry.register(BuiltInRegistries.MOB_EFFECT, new ResourceLocation(name), new MobEffect(category, color) {}));
    }

    public static final Holder<MobEffect> HUNGER = effect("hunger", MobEffectCategory.HARMFUL, 0x587653);

    public static final Holder<MobEffect> MINING_FATIGUE = effect("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217);

    public static final Holder<MobEffect> NAUSEA = effect("nausea", MobEffectCategory.HARMFUL, 0x551D4A);

    public static final Holder<MobEffect> SLOWNESS = effect("slowness", MobEffectCategory.HARMFUL, 0x5A6C81);

    public static final Holder<MobEffect> WEAKNESS = effect("weakness", MobEffectCategory.HARMFUL, 0x484D48);

    public static final Holder<MobEffect> WITHER = effect("wither", MobEffectCategory.HARMFUL, 0x736156);

    public static final Holder<MobEffect> REGENERATION = effect("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);

    public static final Holder<MobEffect> RESISTANCE = effect("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);

    public static final Holder<MobEffect> SPEED = effect("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
}
