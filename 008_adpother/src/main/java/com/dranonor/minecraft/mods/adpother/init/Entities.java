/*
 * Registers two miscellaneous entity types, gas and purified air, and exposes their deferred
 * holders as public fields.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.EntitiesInit;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.entities.PurifiedAir;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Entities extends EntitiesInit {
    /**
     * Field initializers run after super(mod) returns, so register can rely on state the base
     * constructor sets up. Gas is a one-block cube sending updates every 20 ticks with tracking
     * range 10 and velocity updates on.
     */
    public final DeferredHolder<EntityType<?>, EntityType<GasEntity>> gas = register("gas", name ->
        EntityType.Builder.<GasEntity>of(GasEntity::new, MobCategory.MISC)
            .sized(1, 1).setUpdateInterval(20).setTrackingRange(10).setShouldReceiveVelocityUpdates(true)
            .build(name));

    public final DeferredHolder<EntityType<?>, EntityType<PurifiedAir>> purifiedAir = register("purified_air", name ->
        EntityType.Builder.<PurifiedAir>of(PurifiedAir::new, MobCategory.MISC)
            .sized(0.1f, 0.1f).setTrackingRange(8)
            .build(name));

    public Entities(AbstractForgeMod mod) {
        super(mod);
    }
}
