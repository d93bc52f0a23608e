/*
 * Sets up a player source with a default carbon emission of 1 and no entity list filter.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.player.Player;

public class PlayerDying extends LivingSourceBase<Player> {
    public PlayerDying(UnitConfig config) {
        super(config, LivingSourceBase.Properties.of().carbon(1));
    }
}
