/*
 * Turns eating by a server player into emissions that scale with the food eaten, when the source
 * is enabled.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

public class PlayerEating extends LivingSourceBase<Player> {
    public PlayerEating(UnitConfig config) {
        super(config, LivingSourceBase.Properties.of().carbon(0.05F));
    }

    public void emitFrom(Player player, ItemStack eatenStack) {
        if (isEnabled() && player instanceof ServerPlayer) {
            FoodProperties food = eatenStack.get(DataComponents.FOOD);
            if (food != null) {
                int nutrition = food.nutrition();
                float saturation = food.saturation();
                // The factor is nutrition times saturation. For example, nutrition 6 and
                // saturation 7.2 give 43.2, which emitFrom then multiplies by the player's weight.
                // Items with no food data emit nothing.
                final float factor = nutrition * saturation;
                emitFrom(player, factor);
            }
        }
    }
}
