/*
 * Sets up a living source for mobs, filtered by the config entity list named "Mobs", with default
 * emissions of 1 carbon and 0.2 sulfur.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.Mob;

public class HostileMobDying extends LivingSourceBase<Mob> {
    public HostileMobDying(UnitConfig config) {
        super(config,
            LivingSourceBase.Properties.of()
                .livingsList("Mobs")
                .carbon(1).sulfur(0.2F)
        );
    }

}
