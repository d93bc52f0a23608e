/*
 * Player source emitting carbon at 4.0, twice the mob sources' base, with no allow-list filtering.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.world.entity.player.Player;

public class PlayerDeath
  extends SourceLiving<Player>
{
    public PlayerDeath(UnitConfig config) {
        super(config, SourceBase.Properties.of().carbon(4.0F));
    }
}
