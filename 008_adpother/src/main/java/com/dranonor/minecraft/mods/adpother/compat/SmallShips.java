/*
 * Produces a one-off burst of emissions when a Small Ships cannon ball is fired. The burst is
 * placed at the top of the ball, with the global periodic entity rate as its factor. Cannon balls
 * are registered as fuel-type emitters with their own configurable factor.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.emissions.PeriodicEntityEmission;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class SmallShips
{
    public static class CannonBall extends Emitter
    {
        public static final void onFired( final Entity cannonBall )
        {
            // Without an entity or a level there is nowhere to emit, so the call returns early.
            if( cannonBall == null
                    || cannonBall.level() == null )
                return;
            
            final Level level = cannonBall.level();

            // produce small emissions upon firing
            final var emitter = AdPother.getInstance().emitters.get( cannonBall ).orElse( null );
            if( emitter != null )
            {
                // BlockPos.containing floors the top-aligned vector into the block that contains
                // it.
                final var pos = BlockPos.containing( WorldEvents.Alignment.TOP.getPositionVec( cannonBall ) );
                // The strength comes from the global periodic entity emission rate, not from this
                // emitter's own factor.
                final float factor = PeriodicEntityEmission.emissionRate.get().floatValue();
                emitter.emitAt( level, pos, factor );
            }
        }

        public static Emitter.Properties<?> properties( final float factor )
        {
            // The factor argument sets this preset's own factor. Carbon 1 with sulfur 0.1 follows
            // the same one-tenth ratio as the other fuel burners.
            return Emitter.Properties.with( IEmitter.Type.FUEL )
                    .customFactory( CannonBall::new )
                    .factor( factor )
                    .carbon( 1 )
                    .sulfur( .1f );
        }

        public CannonBall( final UnitConfig config, final Emitter.Properties<?> props )
        {
            super( config, props );
        }
    }
}
