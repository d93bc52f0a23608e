/*
 * Lets GregTech machines act as pollution emitters, reading their tile entity NBT. Machine
 * identifies a machine by its MetaId string and treats it as active while the nested
 * MetaTileEntity compound shows fuel burn time left. It takes its fuel consumption factor from a
 * configurable list of metaId and rate entries, which FuelConsumptionRates parses into a map. A
 * MetaId is matched by substring, and the rate passed to the constructor is the fallback.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ForgeNBT;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.config.AbstractParsableList;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.INBTSerializable;

public class Gregtech {
    
    public static class Machine extends Emitter {
        /* Consumption Rates */
        final protected FuelConsumptionRates fuelConsumptionRates;
        
        /* Constructor */
        public Machine(final UnitConfig config, final UnitId id, final String activeTag,
            String[] relatedBlocks, final Emissions emissions, float fuelConsuptionRate) {

            // The "#hardcoded" key and the constructor's rate are passed to Emitter; that rate is
            // used when no configured factor matches.
            super(config, id, KeyValuePair.from("#hardcoded"), false, activeTag, false, relatedBlocks, emissions, fuelConsuptionRate);

            // Fuel consumption rates per machine
            fuelConsumptionRates = new FuelConsumptionRates(config, getClassCategory(), new String[]{
                /* metaId, rate */
                "gregtech:large_turbine.gas, 0.6",
                "gregtech:large_boiler.bronze, 1.0",
                "gregtech:large_boiler.steel, 0.8",
                "gregtech:large_boiler.titanium, 0.6",
                "gregtech:primitive_blast_furnace, 1.0",
                "gtadditions:industrial_primitive_blast_furnace, 0.8",
                "gtadditions:large_turbine.gas, 0.6",
                "gtadditions:diesel_engine, 0.6",
                "gtadditions:large_rocket_engine, 0.6"
            });
            // Loaded at once in the constructor, so factors are ready before the first
            // getFuelConsumptionRate call.
            fuelConsumptionRates.loadData();
        }

        /* Overrides */

        @Override
        public boolean isIdentified(@Nullable final INBTSerializable<NBTTagCompound> nbtSource) {
            if (nbtSource == null) {
                return false;
            } else {
                String metaId = getMetaId(nbtSource);
                // Any MetaId containing "solar" is excluded; every other non-null source is
                // identified, even one with no MetaId tag.
                if (metaId.contains("solar")) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isActive(@Nullable final INBTSerializable<NBTTagCompound> nbtSource) {
            if (nbtSource == null) {
                return false;
            } else {
                NBTTagCompound compound = nbtSource.serializeNBT();
                NBTTagCompound metaTag = ForgeNBT.getNestedCompound(compound, "MetaTileEntity");
                // A missing MetaTileEntity compound counts as zero fuel, so the machine is
                // inactive.
                int fuelLeft = metaTag != null ? metaTag.func_74762_e("FuelBurnTimeLeft") : 0;
                return fuelLeft > 0;
            }
        }
        
        /* Methods */
        
        protected String getMetaId(@Nullable final INBTSerializable<NBTTagCompound> nbtSource) {
            if (nbtSource == null) {
                return "";
            } else {
                NBTTagCompound compound = nbtSource.serializeNBT();
                String metaId = compound.func_74779_i("MetaId");
                return metaId;
            }
        }

        /* Fuel Consumption Rate */
        
        @Override
        public float getFuelConsumptionRate(@Nullable final INBTSerializable<NBTTagCompound> nbtSource) {
            String metaId = getMetaId(nbtSource);
            Optional<Float> factor = fuelConsumptionRates.getFactor(metaId);
            // Example: MetaId "gregtech:large_boiler.steel" matches the default entry and gives
            // 0.8; an unlisted machine falls back to the base rate.
            return factor.isPresent() ? factor.get() : super.getFuelConsumptionRate(nbtSource);
        }
    }
    
    /**
     * Fuel consumption rates
     */
    static class FuelConsumptionRates extends AbstractParsableList {
    
        /* Factors */
        protected final Map<String, Float> factorsByMetaId;
    
        /* Constructor */
        public FuelConsumptionRates(final ForgeConfig config, final String category, final String[] defaultValues) {
            super(config, category, "fuelConsumptionRates", defaultValues);
            factorsByMetaId = new HashMap<String, Float>();
        }
    
        /* Configuration */
    
        @Override
        protected String getComment() {
            return "Fuel consumption rates for machines in the format: metaId, rate";
        }
    
        @Override
        protected void parseConfigValues() {
            // Cleared first so that reparsing replaces the old factors rather than merging with
            // them.
            factorsByMetaId.clear();
            for (String string : configValues) {
                List<String> split = splitArgs(string);
                // An entry is kept only if it splits into exactly two parts, has a non-empty id
                // and has a float rate; anything else falls through to logParsingError. A repeated
                // id overwrites the earlier rate.
                if (split.size() == 2) {
                    String metaId = split.get(0);
                    if (!metaId.isEmpty()) {
                        try {
                            Float factor = Float.parseFloat(split.get(1));
                            factorsByMetaId.put(metaId, factor);
                            continue;
                        }
                        catch (Exception ex) { }
                    }
                }
                logParsingError(string);
            }
        }
    
        /* Accessors */
    
        public Optional<Float> getFactor(String metaId) {
            if (!metaId.isEmpty()) {
                for(Map.Entry<String, Float> entry : factorsByMetaId.entrySet()) {
                    // Keys are matched as substrings of the MetaId; if several keys match, which
                    // one wins depends on HashMap iteration order.
                    if (metaId.contains(entry.getKey())) {
                        return Optional.of(entry.getValue());
                    }
                }
            }
            return Optional.empty();
        }
    }
}
