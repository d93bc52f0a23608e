/*
 * Emission source for animals eating, limited by the "Animals" list, with carbon weight 0.2. If
 * the food is a registered fuel, that fuel's emissions are used instead.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.AdPother;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AnimalFeeding extends LivingSourceBase<Animal> {

    public AnimalFeeding(final UnitConfig config) {
        super(config, Properties.of().livingsList("Animals").carbon(0.2f));
    }

    /**
     * Emits nothing when the animal is filtered out by the list, the source is disabled, or the
     * level is not a server level. A known fuel emits scaled by the consumed amount. Any other
     * food falls back to the base emission with factor 1.
     */
    public void emitFrom(final Animal animal, final ItemStack food, final int consumed) {
        if (livings.isPresent() && !livings.get().isAllowed(animal)) return;
        final Level level = animal.level();
        if (!isEnabled() || !(level instanceof ServerLevel)) return;
        final Fuel fuel = AdPother.getInstance().fuels.get(food).orElse(null);
        if (fuel != null) {
            final BlockPos pos = getOutletPosition(animal);
            fuel.emitBy(animal, pos, consumed);
        } else emitFrom(animal, 1f);
    }
}
