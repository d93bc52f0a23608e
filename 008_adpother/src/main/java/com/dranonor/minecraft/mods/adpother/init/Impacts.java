/*
 * Builds four impact units, each lazily from its own config file under the mod's configs
 * directory, and picks which of them applies to an entity. init() fills the Lazy fields through
 * addUnit, and getFor reads them, so the fields stay null until init has run. Only the living and
 * hostile-mob units are ever returned by getFor; the environmental and fluid units are reached
 * only through their fields.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.units.ReloadableUnitsInit;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractEntityImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.EnvironmentalImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.FluidImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.HostileMobImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.LivingImpacts;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.util.Lazy;

public class Impacts extends ReloadableUnitsInit<AbstractImpacts> {
    public Lazy<EnvironmentalImpacts> environmentalImpacts;
    public Lazy<LivingImpacts> livingImpacts;
    public Lazy<HostileMobImpacts> hostileMobImpacts;
    public Lazy<FluidImpacts> fluidImpacts;

    public Impacts(AbstractForgeMod mod) {
        super(mod);
    }

    @Override
    protected final void init() {
        // Each unit is wrapped in a supplier, so its config is read when the Lazy is first
        // resolved rather than when init runs.
        this.environmentalImpacts = addUnit("environmental", () -> new EnvironmentalImpacts(UnitConfig.in(getConfigsDir(), "environment")));
        this.livingImpacts = addUnit("living", () -> new LivingImpacts(UnitConfig.in(getConfigsDir(), "livings")));
        this.hostileMobImpacts = addUnit("hostile", () -> new HostileMobImpacts(UnitConfig.in(getConfigsDir(), "hostile_mobs")));
        this.fluidImpacts = addUnit("fluid", () -> new FluidImpacts(UnitConfig.in(getConfigsDir(), "fluids")));
    }

    /**
     * A LivingEntity gets hostile-mob impacts when ForgeEntity.isHostileMob says so, and living
     * impacts otherwise. Any other entity yields an empty Optional. Calling get() here resolves
     * the Lazy, creating the unit on first use.
     */
    public Optional<AbstractEntityImpacts> getFor(Entity entity) {
        if (entity instanceof LivingEntity) {
            return ForgeEntity.isHostileMob(entity)
                    ? Optional.of(hostileMobImpacts.get())
                    : Optional.of(livingImpacts.get());
        }
        return Optional.empty();
    }
}
