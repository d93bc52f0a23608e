/*
 * Builds emitter properties for Electrodynamics machines whose output scales with their running
 * processing lines. dustMachine sets a dust amount and the Machine factory. Machine.isActive reads
 * the serialized block entity, counts active lines into rate, and getRate returns that count.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;

import net.minecraft.nbt.CompoundTag;

public class Electrodynamics
{
    public static Emitter.Properties<?> dustMachine(float dust)
    {
        return Emitter.Properties.tile("#hardcoded").customFactory(Machine::new).dust(dust);
    }


    public static class Machine extends OverridableRateEmitter
    {
        /**
         * Overwritten by each isActive call, so getRate reflects the latest check.
         */
        private float rate;

        @Override
        public float getRate() { return rate; }


        public Machine(UnitConfig config, Emitter.Properties<?> props) { super(config, props); }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            rate = 0;
            boolean isMachineActive = false;
            CompoundTag compound = nbtSource.serialize();

            // Reads "isprocactive0" to "isprocactive2"; two active lines give rate 2 and true,
            // none gives 0 and false.
            for (int line = 0; line < 3; ++line)
            {
                boolean isLineActive = compound.getBoolean("isprocactive" + line);
                if (isLineActive) { isMachineActive = true; ++rate; }
            }

            return isMachineActive;
        }
    }


}
