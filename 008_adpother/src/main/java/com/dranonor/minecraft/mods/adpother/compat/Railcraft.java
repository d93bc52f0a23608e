/*
 * Provides emitter presets for Railcraft coke ovens, blast furnaces, crushers and fireboxes, plus
 * two locomotive entity emitters. Each locomotive records a fuel-usage multiplier while its
 * activity is checked, then scales every later emission by that multiplier. Multiblock tile
 * presets only match the master block, through the "master" tag.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.sources.AbstractEntity;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class Railcraft
{
    public static final String MOD_ID = "railcraft";


    // tiles


    public static Emitter.Properties<?> cokeOven()
    {
        // Coke ovens emit carbon 3 and sulfur 0.3, a tenth as with the other presets.
        return furnace( "coke_oven_bricks" )
                .carbon( 3 )
                .sulfur( .3f );
    }

    public static Emitter.Properties<?> blastFurnace()
    {
        return furnace( "blast_furnace_bricks" )
                .carbon( 4 )
                .sulfur( .4f );
    }

    public static Emitter.Properties<?> crusher()
    {
        // Only the crusher's master block is matched, and it counts as active while its
        // "modules/crusher/processing" value is set.
        return Emitter.Properties.tile( "modules/crusher/processing" )
                .identityTag( new KeyValuePair( "master", "1b" ) )
                .enumIdAsRelatedBlocks()
                .dust( 2 );
    }

    public static Emitter.Properties<?> fueledFirebox()
    {
        // A firebox is linked to both low and high pressure boiler tanks, and emits carbon 0.5 and
        // sulfur 0.05.
        return litMasterblock()
                .relatedBlocks(
                        steamBoilerTankBlocks( "low_pressure" ),
                        steamBoilerTankBlocks( "high_pressure" ) )
                .carbon( .5f )
                .sulfur( .05f );
    }


    // blocks


    public static Emitter.Properties<?> furnace( final String material )
    {
        // The emitter accepts the brick block in any state, while its related blocks are the same
        // block in the lit=true state only.
        final var id = UnitId.from( MOD_ID, material ).withMetaAll();
        return litMasterblock()
                .id( id )
                .relatedBlocks( id.withMetaData( "[lit=true]" ).toString() );
    }

    public static Emitter.Properties<?> litMasterblock()
    {
        // Needs the LIT property together with the master=1b tag, so only the controlling block of
        // a multiblock is counted.
        return Emitter.Properties.tile( BlockStateProperties.LIT )
                .identityTag( new KeyValuePair( "master", "1b" ) );
    }


    static String steamBoilerTankBlocks( final String type )
    {
        // "low_pressure" becomes the railcraft id low_pressure_steam_boiler_tank with all metadata
        // accepted.
        return UnitId.from( MOD_ID, type + "_steam_boiler_tank" )
                .withMetaAll().toString();
    }


    // entities


    public static Emitter.Properties<?> steamLocomotive()
    {
        // Activity is read from the nested "boiler/burnTime" path.
        return Emitter.Properties.entity( "boiler/burnTime", WorldEvents.Alignment.TOP )
                .customFactory( SteamLocomotive::new )
                .carbon( 1 )
                .sulfur( .1f );
    }

    public static Emitter.Properties<?> tunnelBore()
    {
        return Emitter.Properties.entity( "fuel", WorldEvents.Alignment.CENTER )
                .customFactory( TunnelBore::new )
                .carbon( 1 )
                .sulfur( .1f );
    }


    // locomotives


    public static abstract class AbstractLocomotive extends AbstractEntity
    {
        /**
         * Written by isActive and read by emitAt on this same instance. It therefore holds the
         * value from the most recent successful isActive call, and isActive must run before emitAt
         * for the multiplier to be current.
         */
        protected float fuelUsage = 0f;

        public AbstractLocomotive( final UnitConfig config, final Emitter.Properties<?> props )
        {
            super( config, props );
        }

        protected abstract float getFuelUsage( final INBTSource<?> nbtSource );

        @Override
        public boolean isActive( final INBTSource<?> nbtSource )
        {
            // When the entity is inactive, fuelUsage keeps its previous value.
            if( super.isActive( nbtSource ) )
            {
                this.fuelUsage = getFuelUsage( nbtSource );
                return true;
            }
            else
                return false;
        }

        @Override
        public void emitAt( final Level level, final BlockPos pos, final float factor )
        {
            // A base factor of 1 on a steam locomotive running at normal speed becomes 6.
            super.emitAt( level, pos, factor * this.fuelUsage );
        }
    }


    public static class SteamLocomotive extends AbstractLocomotive
    {
        public SteamLocomotive( final UnitConfig config, final Emitter.Properties<?> props )
        {
            super( config, props );
        }

        @Override
        public WorldEvents.Alignment getEmissionsAlignment() { return WorldEvents.Alignment.TOP; }

        @Override
        protected float getFuelUsage( final INBTSource<?> nbtSource )
        {
            final var nbt = nbtSource.serialize();

            // The mode is compared ignoring case, and the speed is lowercased with the ROOT
            // locale, so any letter case in the data still matches.
            final var mode = nbt.getStringOr( "mode", "" );
            if( mode.equalsIgnoreCase( "running" ) )
            {
                final var speed = nbt.getStringOr( "speed", "" ).toLowerCase( Locale.ROOT );
                // Slowest to max map to 2, 4, 6 and 8, and an unknown speed gives 1.
                return switch( speed )
                {
                    case "slowest" -> 2;
                    case "slower" -> 4;
                    case "normal" -> 6;
                    case "max" -> 8;
                    default -> 1f;
                };
            }
            else
                return 1f;
        }
    }


    public static class TunnelBore extends AbstractLocomotive
    {
        public TunnelBore( final UnitConfig config, final Emitter.Properties<?> props )
        {
            super( config, props );
        }

        @Override
        protected float getFuelUsage( final INBTSource<?> nbtSource )
        {
            final var nbt = nbtSource.serialize();
            // An active bore scales emissions by 9; otherwise the multiplier is 1.
            return nbt.getBooleanOr( "active", false ) ? 9 : 1f;
        }

        @Override
        public WorldEvents.Alignment getEmissionsAlignment() { return WorldEvents.Alignment.CENTER; }
    }
}
