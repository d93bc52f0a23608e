/*
 * Holds, for each pollutant, one parsable list per spread type (CONTACT, RAIN, AIR) in
 * impactsByPollutant, and subclasses fill this map in their constructors. getImpactsFor resolves a
 * pollutant and a spread type to its list. The default-value helpers write through getImpactsFor,
 * so their entries only land if the subclass has already created the lists. onPostInit loads every
 * list and then saves the config.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractPollutionImpacts<L extends AbstractParsableList> extends AbstractImpacts {

    public enum ImpactType implements INamedEnum { CONTACT, RAIN, AIR }
    
    protected final Map<Pollutant<?>, EnumMap<ImpactType, L>> impactsByPollutant = new ConcurrentHashMap<>();

    protected Optional<L> getImpactsFor(final Pollutant<?> pollutant, final ImpactType impact) {
        // Either a missing pollutant or a missing spread type inside its EnumMap resolves to an
        // empty Optional instead of null.
        return Optional.ofNullable(impactsByPollutant.get(pollutant)).map(impacts -> impacts.get(impact));
    }


    public AbstractPollutionImpacts(final UnitConfig config) {
        super(config);
    }


    @Override protected String getHeadCategory() {
        return "Impacts";
    }

    public void onPostInit() {
        for (var impactsBySpread : impactsByPollutant.values()) {
            for (var impacts : impactsBySpread.values()) {
                impacts.loadData();
            }
        }
        // Runs once, after every list has been loaded.
        saveConfig();
    }


    // default values

    protected final void addDefault(final Pollutant<?> pollutant, final ImpactType impact, final String... values) {
        // When no list exists for this pollutant and spread type, the defaults are silently
        // dropped.
        getImpactsFor(pollutant, impact).ifPresent(impacts -> impacts.addDefaultValues(values));
    }

    protected final void carbon(final ImpactType type, final String... values) {
        addDefault(Pollutants.BuiltIn.CARBON.get(), type, values);
    }

    protected final void sulfur(final ImpactType type, final String... values) {
        addDefault(Pollutants.BuiltIn.SULFUR.get(), type, values);
    }

    protected final void dust(final ImpactType type, final String... values) {
        addDefault(Pollutants.BuiltIn.DUST.get(), type, values);
    }
}
