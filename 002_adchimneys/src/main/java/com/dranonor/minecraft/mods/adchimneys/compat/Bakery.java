/*
 * Builds emitter settings for a stove whose activity is read from its block entity's BurnTime
 * value, with maxGapLength 2 and smoke(2, 1f).
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class Bakery {

    ///////////////////////////////////////////// Universal Emitters /////////////////////////////////////////////
    
    public static Emitter.Properties<?> stove() {
        return Emitter.Properties.tile("BurnTime").maxGapLength(2).smoke(2, 1f);
    }
}
