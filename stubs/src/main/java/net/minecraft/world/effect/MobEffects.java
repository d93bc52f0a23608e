// Stand-in for Minecraft's MobEffects: the vanilla status effects the mods give.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects
{
    public static final Holder<MobEffect> HASTE = effect(MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final Holder<MobEffect> STRENGTH = effect(MobEffectCategory.BENEFICIAL, 0xFFC700);
    public static final Holder<MobEffect> INSTANT_DAMAGE = effect(MobEffectCategory.HARMFUL, 0xA9656A);
    public static final Holder<MobEffect> BLINDNESS = effect(MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final Holder<MobEffect> POISON = effect(MobEffectCategory.HARMFUL, 0x87A363);

    private MobEffects() {}

    private static Holder<MobEffect> effect(final MobEffectCategory category, final int color) { return Holder.direct(new MobEffect(category, color) {}); }

    public static final Holder<MobEffect> HUNGER = effect(MobEffectCategory.HARMFUL, 0x587653);

    public static final Holder<MobEffect> MINING_FATIGUE = effect(MobEffectCategory.HARMFUL, 0x4A4217);

    public static final Holder<MobEffect> NAUSEA = effect(MobEffectCategory.HARMFUL, 0x551D4A);

    public static final Holder<MobEffect> SLOWNESS = effect(MobEffectCategory.HARMFUL, 0x5A6C81);

    public static final Holder<MobEffect> WEAKNESS = effect(MobEffectCategory.HARMFUL, 0x484D48);
}
