/*
 * Defines emitter presets and custom emitters for vanilla furnaces, fire, campfires, sulfur
 * geysers, fireworks and minecarts. It also holds static handlers for firework explosions and for
 * item entities hurt by fire. Campfires and both geyser kinds take their rate from the two shared
 * static config values instead of their own properties. Firework explosions look up the rocket's
 * registered emitter and emit once per explosion at positions found around the rocket.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.emissions.EscapeSearchArea;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.sources.AbstractEntity;
import com.dranonor.minecraft.mods.adpother.sources.AbstractRocket;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.PotentSulfurState;

public class Minecraft
{
    /**
     * Shared by every Campfire, ContinuousGeyser and PeriodicGeyser; both must be assigned before
     * any getRate call, or get() is invoked on null.
     */
    public static ConfigValue<Double> campfiresEmissionRate;
    public static ConfigValue<Double> geysersEmissionRate;

    // blocks

    public static Emitter.Properties<?> furnace()
    {
        // Furnaces count as burning while their "lit_time_remaining" value is present.
        return Emitter.Properties.fuel( "lit_time_remaining" );
    }

    public static Emitter.Properties<?> fire()
    {
        // Fire uses the Fire factory so that the infinite-source option can apply.
        return Emitter.Properties.block()
                .enumIdAsTag()
                .customFactory( Fire::new );
    }

    public static Emitter.Properties<?> continuousGeyser()
    {
        // Matches potent sulfur in any state together with water, and activity is decided by
        // ContinuousGeyser.isActive rather than by a stored key.
        return Emitter.Properties.tile( "#hardcoded" )
                .id( "potent_sulfur:*" )
                .relatedBlocks( "water:*" )
                .customFactory( ContinuousGeyser::new )
                .sulfur( .4f );
    }

    public static Emitter.Properties<?> periodicGeyser()
    {
        // Matches only the dormant state of potent sulfur.
        return Emitter.Properties.block()
                .id( "potent_sulfur:[potent_sulfur_state=dormant]" )
                .customFactory( PeriodicGeyser::new )
                .sulfur( .1f );
    }

    // entities

    public static Emitter.Properties<?> firework()
    {
        // A firework rocket becomes an emitter once its "HasBeenShot" tag is set.
        return Emitter.Properties.with( IEmitter.Type.ENTITY )
                .activeTag( "HasBeenShot" )
                .customFactory( Firework::new )
                .carbon( .5f )
                .sulfur( .1f );
    }

    // custom-rated

    public static Emitter.Properties<?> campfire( final String id, final boolean signal )
    {
        return Emitter.Properties.block()
                .id( id )
                .metadata( "[lit=true, signal_fire=" + (signal ? "true" : "false") + "]" )
                .customFactory( Campfire::new );
    }


    // --- entities ---


    public static Emitter.Properties<?> minecart()
    {
        // Minecarts are fuelled through their "Fuel" value and emit from their top.
        return Emitter.Properties.entity( "Fuel", WorldEvents.Alignment.TOP )
                .carbon( 1f )
                .sulfur( .1f );
    }


    // --- implementations ---


    public static class Fire extends Emitter
    {
        /**
         * Read from config once in the constructor and fixed afterwards.
         */
        private final boolean infiniteSourceOnly;

        public Fire( final UnitConfig config, final Properties<?> props )
        {
            // The hardcoded active state passes activity checks to isActive below instead of a
            // block property.
            super( config, props.activeStateHardcoded() );

            this.infiniteSourceOnly =
                    UnitConfig.getBool( config, getClassCategory(), "infiniteSourceOnly", false,
                            "Produce emissions only from a burning infinite source such as netherrack, magma block, etc." );

            // Saving after the read writes the option and its description into the config file.
            saveConfig();
        }

        public boolean infiniteSourceOnly() { return infiniteSourceOnly; }

        @Override
        public boolean isActive( final LevelReader level, final BlockPos pos )
        {
            // With the option on, the block under the fire must match the dimension's infiniburn
            // tag. Otherwise the fire counts as inactive whatever the parent check would return.
            if( infiniteSourceOnly() )
            {
                final var sourcePos = pos.below();
                final var state = level.getBlockState( sourcePos );

                // is source infinite?
                final boolean infiniteSource = state.is( level.dimensionType().infiniburn() );
                if( ! infiniteSource )
                    return false; // finite
            }

            return super.isActive( level, pos );
        }
    }


    //--- custom-rated


    public static class Campfire extends OverridableRateEmitter
    {
        public Campfire( final UnitConfig config, final Properties<?> props )
        {
            super( config, props );
        }

        @Override
        public float getRate() { return campfiresEmissionRate.get().floatValue(); }
    }


    public static class ContinuousGeyser extends OverridableRateEmitter
    {
        public ContinuousGeyser( final UnitConfig config, final Properties<?> props )
        {
            super( config, props );
        }

        @Override
        public float getRate() { return geysersEmissionRate.get().floatValue(); }

        @Override
        public boolean isActive( final LevelReader level, final BlockPos pos )
        {
            // Active only when the block has the potent sulfur state property and that state is
            // CONTINUOUS; blocks without the property return false.
            return level.getBlockState( pos ).getOptionalValue( BlockStateProperties.POTENT_SULFUR_STATE )
                    .map( PotentSulfurState.CONTINUOUS::equals )
                    .orElse( false );
        }
    }


    public static class PeriodicGeyser extends OverridableRateEmitter
    {
        protected final EscapeSearchArea escapeSearchArea;

        public PeriodicGeyser( final UnitConfig config, final Properties<?> props )
        {
            super( config, props );

            // Built once per emitter from the same config passed to the parent.
            this.escapeSearchArea = new EscapeSearchArea( config, 5, 2 );
        }

        @Override
        public float getRate() { return geysersEmissionRate.get().floatValue(); }

        @Override
        public void emitAt( final Level level, final BlockPos startPos, final float factor )
        {
            // A zero or negative shared rate skips the position search. When no escape position is
            // found, nothing is emitted, and a found emission lands there rather than at the
            // geyser block.
            if( getRate() > 0f )
                escapeSearchArea.findEscapePosition( level, startPos )
                        .ifPresent( pos -> super.emitAt( level, pos, factor ) );
        }
    }


    //--- entity-based


    public static class Firework extends AbstractEntity
    {
        /**
         * Read from config with a default of 2 and bounds of 0 to 16, and passed as the emit
         * factor for each explosion.
         */
        public final float explosionEmissionsMultiplier;

        public Firework( final UnitConfig config, final Properties<?> props )
        {
            super( config, props );

            this.explosionEmissionsMultiplier =
                    config.getFloat( getClassCategory(), "explosionEmissionsMultiplier", 2f,
                            FloatBounds.between( 0f, 16f ),
                            "Multiplier for the emissions from each explosion" );
        }

        @Override
        public WorldEvents.Alignment getEmissionsAlignment() { return WorldEvents.Alignment.BOTTOM; }
    }

    public static final void handleFireworkExplosion(
            final FireworkRocketEntity entity, final List<FireworkExplosion> explosions )
    {
        // Runs only on the server level and only when at least one explosion occurred.
        if( entity.level() instanceof ServerLevel level
                && ! explosions.isEmpty() )
        {
            final var emitter = AdPother.getInstance().emitters.get( entity ).orElse( null );
            // Does nothing unless the rocket's registered emitter is a Firework. The number of
            // positions requested equals the explosion count, so three explosions ask for up to
            // three emissions. The vertical range is the rocket's block Y extended by 5.
            if( emitter instanceof Firework firework )
                AbstractRocket.findEmitPositionsInVertCylinder( level, entity.blockPosition(),
                        com.dranonor.common.IntBounds.of( entity.blockPosition().getY() ).extend( 5 ), 5, explosions.size() )
                        .forEach( pos -> firework.emitAt( level, pos, firework.explosionEmissionsMultiplier ) );
        }
    }


    // --- world events ---


    public static final void handleItemEntityDamage( final ItemEntity entity, final DamageSource source )
    {
        // Only fire damage types and dragon breath count as burning the item.
        if( source.is( DamageTypeTags.IS_FIRE ) || source.is( DamageTypes.DRAGON_BREATH ) )
        {
            final var level = entity.level();
            BlockPos pos = entity.blockPosition();

            // lava buckets are skipped
            final var stack = entity.getItem();
            if( stack.getItem() == Items.LAVA_BUCKET )
                return;

            // check if the item is in lava
            if( level.getFluidState( pos ).is( FluidTags.LAVA ) )
                pos = pos.above(); // displace the fuel a block above then

            // Hands the stack and the possibly raised position to the world burn handler.
            WorldEvents.onItemBurned( stack, level, pos );
        }
    }
}
