/*
 * Changes what an empty bottle yields when it is filled from a fluid listed in the mod's fluid
 * impacts. The redirect replaces the potion-stack creation in BottleItem.use. It traces again from
 * the player's view and, if the targeted fluid is listed, builds a potion carrying a random set of
 * harmful effects. Otherwise it falls back to the vanilla stack.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.common.CommonCollect;
import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.entities.AbstractMobEffect;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.impacts.FluidImpacts;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BottleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BottleItem.class)
abstract public class BottleItemMixin extends Item
{
    public BottleItemMixin(Properties pProperties)
    {
        super(pProperties);
    }

    @Redirect(method = "use", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/alchemy/PotionContents;createItemStack(Lnet/minecraft/world/item/Item;Lnet/minecraft/core/Holder;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack createItemStack(Item pItem, Holder<Potion> pPotion, Level level, Player player, InteractionHand hand)
    {
        // The handler cannot see the hit use already computed, so it traces again, considering
        // only source fluid blocks.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);

        if (hit.getType() == HitResult.Type.BLOCK)
        {
            FluidState fluid = level.getFluidState(hit.getBlockPos());
            FluidImpacts impacts = AdPother.getInstance().impacts.fluidImpacts.get();

            // Only fluids found in the impacts set produce the poisoned bottle; a miss or an
            // unlisted fluid reaches the vanilla call below.
            if (impacts.contains(fluid))
            {
                return makePoisonousPotion(pItem, pPotion);
            }
        }

        return PotionContents.createItemStack(pItem, pPotion);
    }

    /**
     * Builds a fresh list of eight candidate effects, each with its own random duration, then
     * draws a random number of times from it. Because draws go into a HashSet and the same list
     * element is the same object, repeats collapse. For example, three draws of POISON, NAUSEA,
     * POISON leave two effects. The potion keeps the original potion holder and stores the picked
     * effects as custom effects.
     */
    private ItemStack makePoisonousPotion(Item pItem, Holder<Potion> pPotion)
    {
        List<MobEffectInstance> allEffects = Stream.of(
          makeEffect(MobEffects.POISON, 5, 15),
          makeEffect(MobEffects.BLINDNESS, 5, 15),
          makeEffect(MobEffects.MINING_FATIGUE, 30, 300),
          makeEffect(MobEffects.INSTANT_DAMAGE, 1, 1),
          makeEffect(MobEffects.SLOWNESS, 30, 300),
          makeEffect(MobEffects.WEAKNESS, 30, 300),
          makeEffect(MobEffects.HUNGER, 30, 300),
          makeEffect(MobEffects.NAUSEA, 5, 15)
        ).toList();

        Set<MobEffectInstance> pickedEffects = new HashSet<>();

        // The draw count runs from 1 up to the list size, so at least one effect is always
        // attempted.
        int maxEffects = CommonMath.Random.between(1, allEffects.size());

        for(int i = 0; i < maxEffects; i++)
        {
            CommonCollect.getRandomElementFrom(allEffects).ifPresent(pickedEffects::add);
        }

        // The two empty optionals leave the remaining potion fields unset, so only the base potion
        // and the picked effects are stored.
        PotionContents contents = new PotionContents(Optional.of(pPotion), Optional.empty(), pickedEffects.stream().toList(), Optional.empty());
        ItemStack stack = new ItemStack(pItem);
        stack.set(DataComponents.POTION_CONTENTS, contents);
        return stack;
    }

    /**
     * Picks a duration in seconds between the given bounds, then wraps it in an Interval for the
     * effect factory; instant damage uses 1 to 1.
     */
    private MobEffectInstance makeEffect(Holder<MobEffect> effect, int minDuration, int maxDuration)
    {
        CommonTime.Interval duration = CommonTime.Interval.seconds(CommonMath.Random.between(minDuration, maxDuration));
        return AbstractMobEffect.createInstance(effect, duration, true);
    }
}
