/*
 * Supplies a single tile emitter preset built with the key "burn_time".
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class ProjectE
{
    public static Emitter.Properties<?> tile() {
        //noinspection unchecked
        return Emitter.Properties.tile( "burn_time" );
    }
}
