/*
 * Builds emitter settings for generators read from the block entity's litTime value, with smoke(2,
 * intensity) and the intensity chosen by the caller.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class GeneratorGalore {

    ///////////////////////////////////////////// Generator Galore /////////////////////////////////////////////
    
    public static Emitter.Properties<?> smoke(final float intensity) {
        return tile().smoke(2, intensity);
    }
    
    ///////////////////////////////////////////// Helpers /////////////////////////////////////////////

    protected static Emitter.Properties<?> tile() {
        return Emitter.Properties.tile("litTime");
    }
}
