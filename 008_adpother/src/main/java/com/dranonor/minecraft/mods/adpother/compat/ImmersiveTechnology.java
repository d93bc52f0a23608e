package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

/**
 * Immersive Technology's boilers and gas turbine: multiblocks whose fuel burn the mixins report, so their
 * activity is hard-coded.
 */
public class ImmersiveTechnology {

    public static Emitter.Properties<?> boiler() {
        return Emitter.Properties.fuel(IEmitter.TAG_HARDCODED).enumIdAsRelatedBlocks();
    }

    public static Emitter.Properties<?> gasTurbine() {
        return Emitter.Properties.fuel(IEmitter.TAG_HARDCODED).enumIdAsRelatedBlocks();
    }
}
