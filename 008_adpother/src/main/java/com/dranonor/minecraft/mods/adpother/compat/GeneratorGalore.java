package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.sources.Emitter;

/**
 * Generator Galore's generators: the fuel burning ones report each fuel they burn, the others are active
 * while they burn.
 */
public class GeneratorGalore {

    public static Emitter.Properties<?> fuel() {
        return Emitter.Properties.fuel("burning");
    }

    public static Emitter.Properties<?> tile() {
        return Emitter.Properties.tile("burning").carbon(0.5f).sulfur(0.05f);
    }
}
