/*
 * An abstract emitter that multiplies every emission factor by a rate from the subclass's getRate,
 * and reports through hasSeparateRateControl that its rate is controlled separately. For example,
 * a factor of 2 with a rate of 0.5 emits with 1.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/***************************************
 * Abstract block pollution source that overrides emissions rate
 **************************************/

abstract public class OverridableRateEmitter extends Emitter {

    public OverridableRateEmitter(UnitConfig config, Emitter.Properties<?> props) {
        super(config, props);
    }

    abstract public float getRate();

    @Override public void emitAt(Level level, BlockPos emissionsPos, float factor) {
        super.emitAt(level, emissionsPos, factor * getRate());
    }

    @Override public boolean hasSeparateRateControl() {
        return true;
    }

}
