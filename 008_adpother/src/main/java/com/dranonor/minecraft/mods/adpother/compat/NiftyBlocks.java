/*
 * Gives emitter presets for Nifty Blocks crushers, generators and vehicles. It also converts
 * vehicle fuel consumption into burned biofuel reported at the vehicle's back.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class NiftyBlocks
{
    public static final String MOD_ID = "nifty";
    public static final String ACTIVE_TAG = "LitTime";
    
    public static final Identifier BIOFUEL =
            Identifier.fromNamespaceAndPath( MOD_ID, "biofuel" );


    /**
     * Builds an id in this mod's namespace with a "dummy" part and all metadata accepted, as used
     * for the related blocks below.
     */
    protected static String dummy( final String name ) { return UnitId.from( MOD_ID, name, "dummy" ).withMetaAll().toString(); }


    /**
     * Crushers count as active while their LIT property is set and emit dust at rate 1.
     */
    public static Emitter.Properties crusher()
    {
        return Emitter.Properties.tile( BlockStateProperties.LIT )
                .relatedBlocks( dummy( "crusher" ) )
                .dust( 1 );
    }

    public static Emitter.Properties<?> coalGenerator()
    {
        return fuelConsumer()
                .relatedBlocks( dummy( "coal_generator" ) );
    }

    public static Emitter.Properties<?> largeGenerator()
    {
        return fuelConsumer()
                .relatedBlocks( dummy( "generator_large" ) );
    }

    /**
     * Both generators share this preset and are active while their "LitTime" value is present.
     */
    public static Emitter.Properties<?> fuelConsumer()
    {
        return Emitter.Properties.fuel( ACTIVE_TAG );
    }

    public static Emitter.Properties<?> vehicle()
    {
        return Emitter.Properties.fuel( "" );
    }


    public final static void onFuelBurned( final float consumption, final Entity vehicle )
    {
        final float factor = 10f;
        // Consumption 0.25 gives round(2.5) = 3. Anything under 0.05 rounds to 0 and is ignored.
        final int consumed = Math.round( factor * consumption );
        if( consumed <= 0 ) // noop
            return;

        // Looked up with getValue rather than an Optional, unlike the MrCrayfish handler.
        final var fuel = BuiltInRegistries.FLUID.getValue( BIOFUEL );
        WorldEvents.onFuelBurned( fuel, consumed, vehicle, WorldEvents.Alignment.BACK );
    }
}
