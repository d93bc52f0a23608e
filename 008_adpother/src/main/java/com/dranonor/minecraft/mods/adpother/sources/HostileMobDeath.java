/*
 * Pollution source for mobs that emits carbon at 2.0 and sulfur at 0.2 through the inherited
 * weight and outlet logic. It emits only for mobs that the configured Mobs list allows. onPostInit
 * loads that list's data and then saves the config.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;
import com.dranonor.minecraft.mods.adpother.config.EntityBlackWhiteList;

import net.minecraft.world.entity.Mob;

public class HostileMobDeath
  extends SourceLiving<Mob>
  implements IPostInit
{
    protected final EntityBlackWhiteList mobs;

    public HostileMobDeath(UnitConfig config) {
        super(config, SourceBase.Properties.of().carbon(2.0F).sulfur(0.2f));
        this.mobs = new EntityBlackWhiteList(config, this.getClassCategory(), "Mobs");
    }

    @Override
    public void emitFrom(Mob living, final float factor) {
        if (this.mobs.isAllowed(living)) {
            super.emitFrom(living, factor);
        }
    }

    @Override
    public void onPostInit() {
        this.mobs.loadData();
        saveConfig();
    }

}
