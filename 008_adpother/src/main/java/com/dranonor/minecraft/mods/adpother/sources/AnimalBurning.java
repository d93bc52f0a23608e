/*
 * Emission source for animals burning, limited by the "Animals" living list, with carbon weight 4.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.Mob;

public class AnimalBurning extends LivingSourceBase<Mob> {

    public AnimalBurning(final UnitConfig config) {
        super(config, Properties.of().livingsList("Animals").carbon(4));
    }
}
