/*
 * Supplies a single tile emitter preset built with the key "active_state".
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class Mekanism
{
    // tiles

    public static Emitter.Properties<?> tile() {
        return Emitter.Properties.tile( "active_state" );
    }
}
