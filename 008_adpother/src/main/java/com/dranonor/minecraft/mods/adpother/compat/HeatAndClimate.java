/*
 * Lets a Heat and Climate motor entity emit pollution, but only while something rides it.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.INBTSerializable;

public class HeatAndClimate {

    public static class MotorEntity extends Emitter {
    
        /* Constructor */
        public MotorEntity(final UnitConfig config, final UnitId id, final String activeTag, final Emissions emissions) {
            // Registered as entity-based, with no related blocks and a fuel rate of 1.0.
            super(config, id, KeyValuePair.EMPTY, true, activeTag, false, new String[]{ }, emissions, 1.0F);
        }
    
        /* Overrides */
    
        @Override
        public boolean isActive(final INBTSerializable<NBTTagCompound> nbtSource) {
            // Sources that are not entities, including null, are never active.
            if (nbtSource instanceof Entity) {
                Entity entity = (Entity)nbtSource;
                List<Entity> passengers = entity.func_184188_bt();
                return !passengers.isEmpty();
            } else {
                return false;
            }
        }
    }
    
}
