/*
 * Pollution source for mobs that emits carbon at a base of 2.0 through the inherited weight and
 * outlet logic. It emits only for mobs that the configured Animals list allows. onPostInit loads
 * that list's data and then saves the config.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;
import com.dranonor.minecraft.mods.adpother.config.EntityBlackWhiteList;

import net.minecraft.world.entity.Mob;

public class AnimalDeath
  extends SourceLiving<Mob>
  implements IPostInit
{
    protected final EntityBlackWhiteList animals;

    public AnimalDeath(UnitConfig config) {
        super(config, SourceBase.Properties.of().carbon(2.0F));
        this.animals = new EntityBlackWhiteList(config, this.getClassCategory(), "Animals");
    }

    @Override
    public void emitFrom(Mob living, final float factor) {
        if (this.animals.isAllowed(living)) {
            super.emitFrom(living, factor);
        }
    }

    @Override
    public void onPostInit() {
        this.animals.loadData();
        saveConfig();
    }

}
