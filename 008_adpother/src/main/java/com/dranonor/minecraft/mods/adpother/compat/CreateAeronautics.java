/*
 * Builds the emitter definitions for two blocks from another mod: an adjustable burner matched on
 * a tile "IsPowered" tag with carbon 2 and sulfur 0.2, and a portable engine matched on a fuel
 * "BurnTime" tag. Each definition supplies its own factory, so the emitter instances are the
 * nested classes below. The burner's rate is not fixed: it is recomputed from the block's NBT
 * every time an activity check succeeds, so getRate reports the value from the most recent active
 * check.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;
import com.dranonor.minecraft.mods.adpother.sources.TintedEmitter;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class CreateAeronautics
{
    public static Emitter.Properties<?> adjustableBurner()
    {
        return Emitter.Properties.tile("IsPowered")
                                 .id("aeronautics:adjustable_burner:*")
                                 .customFactory(AdjustableBurner::new)
                                 .carbon(2f)
                                 .sulfur(.2f);
    }

    public static Emitter.Properties<?> portableEngine()
    {
        return Emitter.Properties.fuel("BurnTime")
                                 .id("#simulated:portable_engine")
                                 .customFactory(PortableEngine::new);
    }

    /**
     * Scales its output by the block's hot-air setting and redstone signal instead of a constant
     * rate.
     */
    public static class AdjustableBurner extends OverridableRateEmitter
    {
        protected static FloatBounds HOT_AIR_OUTPUT = FloatBounds.between(5f, 500f);
        protected static FloatBounds SIGNAL_STRENGTH = GameBounds.REDSTONE_POWER.getFloatBounds();

        /**
         * Stays at 1 until the first activity check that finds the burner active.
         */
        protected float rate = 1f;

        public AdjustableBurner(@Nullable UnitConfig unit, Properties<?> properties)
        {
            super(unit, properties);
        }

        @Override
        public float getRate() { return this.rate; }

        protected void updateRate(INBTSource<?> nbtSource)
        {
            CompoundTag compound = nbtSource.serialize();
            // CompoundTag.getInt yields 0 for a missing key, so an absent tag feeds 0 into the
            // factor below.
            float hotAirOutput = compound.getInt("ScrollValue");
            float signalStrength = compound.getInt("SignalStrength");
            // The two factors are multiplied, so each one scales the other and a zero factor from
            // either input zeroes the rate.
            this.rate = HOT_AIR_OUTPUT.interpolationFactor(hotAirOutput) * SIGNAL_STRENGTH.interpolationFactor(signalStrength);
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            boolean active = super.isActive(nbtSource);
            // Only active checks refresh the rate; an inactive check leaves the previous value in
            // place.
            if( active ) updateRate(nbtSource);
            return active;
        }
    }

    public static class PortableEngine extends TintedEmitter
    {
        public PortableEngine(@Nullable UnitConfig unit, Properties<?> properties)
        {
            super(unit, properties);
        }
    }

}
