/*
 * Works out how much each registered pollutant a source emits. The constructor's defaults are read
 * through the unit's config, which can override each amount within 0 to 256. Only nonzero results
 * are stored, so lookups and the pollutant set cover just what the source emits; any other
 * pollutant reads as 0.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.Args;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.Emission;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Source extends RelatedUnit {

    private final Map<Pollutant<?>, Float> emissionMap = new HashMap<>();

    /**
     * Shortcut for sources whose defaults are only carbon and sulfur.
     */
    public Source(UnitConfig config, UnitId id, float carbon, float sulfur) {
        this(config, id,
                Emission.of(Main.getPollutants().carbon, carbon),
                Emission.of(Main.getPollutants().sulfur, sulfur)
        );
    }

    public Source(UnitConfig config, UnitId id, Emission... emissions) {
        super(config, id);

        if (config != null)
            config.setCategoryComment(Emission.CATEGORY, "Defines the amount of emissions (in blocks with light density) " +
                    "formed by combustion of this fuel or random update tick of this emitter.\n" +
                    "Set the value to 0 for disabling emissions from this source.");

        for (Pollutant<?> pollutant : Main.getPollutants().getAll()) {
            float emissionAmount = 0;
            // If several emissions name the same pollutant, the first one wins; pollutants not
            // listed start at 0.
            for (Emission entry : emissions)
                if (pollutant == entry.getPollutant()) {
                    emissionAmount = entry.getAmount();
                    break;
                }
            // The config entry, keyed by the pollutant's registry name and bounded to 0..256,
            // gives the final amount, with the default as its starting value.
            emissionAmount = ForgeConfig.getFloat(config,
                    Emission.CATEGORY, pollutant.getId().getRegName(),
                    emissionAmount, new FloatBounds(0, 256), "");
            if (emissionAmount != 0)
                emissionMap.put(pollutant, emissionAmount);
        }
        // Saves once, after every pollutant is read, so new entries and the category comment are
        // kept.
        if (config != null)
            config.save();
    }

    public float getEmissionOf(Pollutant<?> pollutant) {
        return emissionMap.getOrDefault(pollutant, 0f);
    }

    /**
     * A read-only view of the live key set, so it always matches the stored nonzero emitters.
     */
    public Set<Pollutant<?>> getPollutants() {
        return Collections.unmodifiableSet(emissionMap.keySet());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Args.group(
                Args.get("id", getRelatedId()),
                Args.get("emissionMap", emissionMap)
        );
    }

}
