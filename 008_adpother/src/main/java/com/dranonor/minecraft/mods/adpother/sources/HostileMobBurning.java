/*
 * Sets up a living source for mobs, filtered by the config entity list named "Mobs", with default
 * emissions of 4 carbon and 0.8 sulfur.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.Mob;

public class HostileMobBurning extends LivingSourceBase<Mob> {
    public HostileMobBurning(UnitConfig config) {
        super(config,
            LivingSourceBase.Properties.of()
                .livingsList("Mobs")
                .carbon(4).sulfur(0.8F)
        );
    }

}
