/*
 * Makes ProjectE furnaces fuel emitters keyed on "burn_time".
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class ProjectE
{
    public static Emitter.Properties<?> furnace()
    {
        return Emitter.Properties.fuel( "burn_time" );
    }
}
