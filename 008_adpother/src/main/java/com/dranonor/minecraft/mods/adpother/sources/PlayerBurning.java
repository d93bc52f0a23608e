/*
 * Sets up a player source with a default carbon emission of 4 and no entity list name, so every
 * player passes the filter.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.player.Player;

/***************************************
 * Setting up default pollution parameters for Players
 **************************************/

public class PlayerBurning extends LivingSourceBase<Player> {
    public PlayerBurning(UnitConfig config) {
        super(config, LivingSourceBase.Properties.of().carbon(4));
    }
}
