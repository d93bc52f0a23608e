/*
 * Defines a robot emitter for tamable animal entities, read from a "RefuelTime" tag and aligned to
 * the top. Sulfur is a tenth of the given carbon, so carbon 2 gives sulfur 0.2.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.world.entity.TamableAnimal;

public class CreateBionics
{
    public static Emitter.Properties<?> robot(float carbon)
    {
        return Emitter.Properties.entity("RefuelTime", WorldEvents.Alignment.TOP)
                                 .customFactory(Robot::new)
                                 .carbon(carbon)
                                 .sulfur(carbon*.1f);
    }

    public static class Robot extends Emitter
    {
        public Robot(UnitConfig unit, Properties<?> properties)
        {
            super(unit, properties);
        }

        /**
         * Rejects an absent source or a non-tamable entity first. Sitting or riding entities also
         * count as inactive; only then is the base check consulted.
         */
        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            if( nbtSource.source().isEmpty() )
                return false;
            if (nbtSource.source().get() instanceof TamableAnimal entity)
                return !entity.isInSittingPose()
                       && !entity.isPassenger()
                       && super.isActive(nbtSource);
            else return false;
        }
    }
}
