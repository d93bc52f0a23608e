/*
 * Emitter presets for masonry furnaces and a boiler firebox. All of them go through
 * litMasterblock, which matches lit state and a tile with master=1b. furnace then sets the id to
 * the material block with [lit=true] and relates that same id. fueledFirebox instead relates both
 * steam boiler tank types.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class Railcraft
{
    public static final String MOD_ID = "railcraft";

    /* basic properties */

    public static Emitter.Properties<?> cokeOven() {
        // Coke oven bricks with smoke(3, 1.0F).
        return furnace( "coke_oven_bricks" ).smoke( 3, 1.0F );
    }

    public static Emitter.Properties<?> blastFurnace() {
        // Blast furnace bricks with a larger first smoke argument than the coke oven.
        return furnace( "blast_furnace_bricks" ).smoke( 4, 1.5F );
    }

    public static Emitter.Properties<?> fueledFirebox() {
        //noinspection unchecked
        return litMasterblock().relatedBlocks(
                        steamBoilerTankBlocks( "low_pressure" ),
                        steamBoilerTankBlocks( "high_pressure" )
                ).smoke( 2, 1.0F );
    }

    /* helpers */

    public static Emitter.Properties<?> furnace( String material ) {
        // The same id object is used both as the emitter id and as its related block, so the two
        // always match.
        var id = UnitId.from( MOD_ID, material ).withMetaData( "[lit=true]" );
        //noinspection unchecked
        return litMasterblock().id( id ).relatedBlocks( id.toString() );
    }

    /**
     * Matching is narrowed by the master=1b identity tag, so only the master tile qualifies.
     */
    public static Emitter.Properties<?> litMasterblock() {
        //noinspection unchecked,deprecation
        return Emitter.Properties.tile( "" )
                .stateLit().identityTag( new KeyValuePair( "master", "1b" ) );
    }

    /* strings */

    static String steamBoilerTankBlocks( String type ) {
        // Example: "low_pressure" gives path "low_pressure_steam_boiler_tank" in the railcraft
        // namespace, with withMetaAll applied.
        return UnitId.from( MOD_ID, type + "_steam_boiler_tank" )
                .withMetaAll()
                .toString();
    }
}
