/*
 * Emission source for animals dying, limited by the "Animals" living list, with carbon weight 1.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.Mob;

public class AnimalDying extends LivingSourceBase<Mob> {

    public AnimalDying(final UnitConfig config) {
        super(config, Properties.of().livingsList("Animals").carbon(1));
    }
}
