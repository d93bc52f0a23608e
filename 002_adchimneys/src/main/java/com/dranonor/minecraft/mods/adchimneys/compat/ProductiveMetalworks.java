/*
 * Emitter preset and subclass for foundry controllers. The preset builds a tile with an empty key
 * and the enum id as its tag, and requires a chimney. It relates the foundry wall block tag and
 * uses Foundry as the factory. A Foundry counts as active only when its block state has
 * ATTACHED=true and the base check also passes. The tile-data check is true when some "_passed"
 * entry in the inventory is above zero.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

public class ProductiveMetalworks
{
    public static Emitter.Properties<?> foundryControllers() {
        //noinspection deprecation
        return Emitter.Properties.tile( "" )
                .enumIdAsTag()
                .notEmitWithoutChimney()
                .customFactory( Foundry::new )
                .smoke( 2, 1.0F )
                .relatedBlocks( "#productivemetalworks:foundry_wall_blocks" );
    }

    // classes

    public static class Foundry extends Emitter
    {
        /**
         * Applies activeStateHardcoded to the props before the base constructor receives them.
         */
        public Foundry( @Nullable UnitConfig config, Properties<?> props ) {
            //noinspection unchecked
            super( config, props.activeStateHardcoded() );
        }

        /* overridden */

        @Override
        public boolean isActive( LevelReader level, BlockPos blockPos ) {
            var attached = BlockStateProperties.ATTACHED;
            var state = level.getBlockState( blockPos );
            // Checks hasProperty first because getValue throws for a property the state lacks.
            // Both block checks run before the base check is reached.
            return state.hasProperty( attached )
                   && state.getValue( attached )
                   && super.isActive( level, blockPos );
        }

        /**
         * Activity from tile data: the "inv" compound, or an empty one if it is missing, is
         * scanned for any key ending in "_passed" with an int above zero.
         */
        public boolean isActive( INBTSource<?> nbtSource ) {
            var compound = nbtSource.serialize();
            var inventory = compound.getCompoundOrEmpty( "inv" );
            // Example: {"a_passed":0, "b_passed":3} returns true at b_passed. An empty or absent
            // inv returns false.
            for( var key : inventory.keySet() ) {
                if( key.endsWith( "_passed" )
                    && inventory.getIntOr( key, 0 ) > 0 ) {
                    return true;
                }
            }
            return false;
        }
    }
}
