/*
 * Emission source for broken blocks. Its strength is scaled by a global configured rate, and the
 * same emissions can be reused as a fuel.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

public class BreakableBlock extends SourceBase {
    public static ModConfigSpec.ConfigValue<Double> rate;

    public BreakableBlock(final UnitConfig config, final Properties<?> props) {
        super(config, props);
    }

    @Override
    public void emitAt(final Level level, final BlockPos pos, final float strength) {
        // Every emission is multiplied by the shared rate. For example, strength 2 with a rate of
        // 0.5 emits at 1.
        super.emitAt(level, pos, strength * rate.get().floatValue());
    }

    /**
     * Copies this source's emission map into a new Fuel keyed by the related id, so burning the
     * block and breaking it pollute alike.
     */
    public Fuel asFuel() {
        final Emissions emissions = Emissions.of();
        emissionMap.forEach(emissions::add);
        return new Fuel(null, SourceBase.Properties.of().id(getRelatedId()).emissions(emissions), false);
    }
}
