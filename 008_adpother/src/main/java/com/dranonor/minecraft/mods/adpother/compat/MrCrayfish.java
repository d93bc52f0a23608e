/*
 * Turns a MrCrayfish vehicle's drop in fuel into millibuckets of fuelium burned, and reports it to
 * the world fuel handler at the vehicle's back.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public class MrCrayfish
{
    public static class PoweredVehicle
    {
        static final Identifier FUELIUM =
                Identifier.fromNamespaceAndPath( "vehicle", "fuelium" );

        public final static void onFuelBurned( final float newFuelAmount, final float oldFuelAmount, final Entity vehicle )
        {
            final float factor = 1000;
            // Old 0.5 and new 0.498 give round(1000 × 0.002) = 2 millibuckets; a rise in fuel
            // gives a negative value.
            final int consumed = Math.round( factor * (oldFuelAmount - newFuelAmount) ); // to millibuckets
            if( consumed <= 0 ) // noop
                return;

            // Nothing is reported when no fluid is registered under the fuelium id.
            BuiltInRegistries.FLUID.getOptional( FUELIUM )
                    .ifPresent( fuel -> WorldEvents.onFuelBurned( fuel, consumed, vehicle, WorldEvents.Alignment.BACK ) );
        }
    }
}
