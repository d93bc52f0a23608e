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
}
