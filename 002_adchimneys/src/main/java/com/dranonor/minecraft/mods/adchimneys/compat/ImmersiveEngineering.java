/*
 * Builds emitter presets for multiblock machines. Each preset starts from masterBlock, which
 * restricts the block-state metadata to the non-slave block, optionally also requiring
 * active=true. Each preset then adds smoke arguments, an active tag or chimney rules. The nested
 * Properties subclass makes every preset built through it also list the matching slave blocks as
 * related blocks.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class ImmersiveEngineering
{
    /**
     * Self-typed subclass, so the inherited builder calls keep returning this type and the
     * override below stays in the chain.
     */
    public static class Properties<T extends Properties<T>> extends Emitter.Properties<T>
    {
        /* factories */

        public static Properties<?> with() { return new Properties<>( Properties.class ); }

        /* constructor */

        protected Properties( Class<T> selfClazz ) { super( selfClazz ); }

        /* overridden */

        @Override
        public T emptyToEnumId( Enum<?> metaSource, boolean emptyState ) {
            super.emptyToEnumId( metaSource, emptyState );

            // Reads id only after the base method has run, then relates the same id with
            // [multiblockslave=true], so slave blocks of the structure are tied to this emitter.
            relatedBlocks( id.withMetaData( "[multiblockslave=true]" ).toString() );
            return self;
        }
    }

    /* basic properties */

    public static Properties<?> masterBlock( boolean activeState ) {
        //noinspection unchecked
        return Properties.with().metadata( activeState
                ? "[active=true, multiblockslave=false]"
                : "[multiblockslave=false]"
        );
    }

    /**
     * Passes true, so only masters whose state has active=true match.
     */
    public static Properties<?> multiblockFurnace() {
        return masterBlock( true ).smoke( 3, 1.5F );
    }

    /**
     * Takes everything from multiblockFurnace and adds two chimney restrictions.
     */
    public static Properties<?> advancedMultiblockFurnace() {
        return multiblockFurnace()
                .notEmitAside()
                .notEmitWithoutChimney();
    }

    /**
     * Passes false, so activity comes from the "pilotLit" tag, not from the state metadata.
     */
    public static Properties<?> boiler() {
        return masterBlock( false )
                .activeTag( "pilotLit" )
                .smoke( 2, 1.0F );
    }

    /**
     * Same shape as boiler, with the "active" tag and a chimney requirement.
     */
    public static Properties<?> dieselGenerator() {
        return masterBlock( false )
                .activeTag( "active" )
                .smoke( 2, 1.0F )
                .notEmitWithoutChimney();
    }
}
