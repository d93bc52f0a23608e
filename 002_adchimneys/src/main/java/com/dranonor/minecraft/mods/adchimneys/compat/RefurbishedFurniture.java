/*
 * Emitter for a generator whose activity comes from tile data rather than block state. The preset
 * hardcodes the active state, makes this class the factory, requires a chimney and sets smoke(1,
 * 0.1F).
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import org.jetbrains.annotations.Nullable;

public class RefurbishedFurniture extends Emitter
{
    /**
     * Builds through the Properties type inherited from Emitter, which lets this class serve as
     * its own factory.
     */
    public static Emitter.Properties<?> generator() {
        //noinspection unchecked
        return Properties.with()
                .activeStateHardcoded()
                .customFactory( RefurbishedFurniture::new )
                .notEmitWithoutChimney()
                .smoke( 1, 0.1F );
    }

    public RefurbishedFurniture( @Nullable UnitConfig config, Properties<?> props ) {
        super( config, props );
    }

    public boolean isActive( INBTSource<?> nbtSource ) {
        var compound = nbtSource.serialize();
        // Both conditions must hold. Missing keys default to 0 and false, so {"Energy":10} alone
        // is inactive.
        return compound.getIntOr( "Energy", 0 ) > 0
               && compound.getBooleanOr( "Enabled", false );
    }
}
