/*
 * Tile emitter presets for two generators, sharing the ACTIVE_TAG key and smoke(2, 1.0F). Each
 * generator also relates its own dummy block.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class NiftyBlocks
{
    public static final String MOD_ID = "nifty";

    public static final String ACTIVE_TAG = "LitTime";

    /* helpers */

    protected static String dummy( String name ) {
        // Builds an id in the MOD_ID namespace from the name and "dummy", applies withMetaAll, and
        // returns it as a string for relatedBlocks.
        return UnitId.from( MOD_ID, name, "dummy" )
                .withMetaAll()
                .toString();
    }

    /* tiles */

    public static Emitter.Properties<?> coalGenerator() {
        // Relates the coal generator's dummy block on top of the shared tile preset.
        return tile().relatedBlocks( dummy( "coal_generator" ) );
    }

    public static Emitter.Properties<?> largeGenerator() {
        // Same as coalGenerator, but for the large generator's dummy block.
        return tile().relatedBlocks( dummy( "generator_large" ) );
    }

    public static Emitter.Properties<?> tile() {
        return Emitter.Properties.tile( ACTIVE_TAG )
                .smoke( 2, 1.0F );
    }
}
