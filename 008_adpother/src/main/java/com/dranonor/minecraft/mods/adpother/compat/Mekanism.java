/*
 * Supplies emitter and respirator presets for Mekanism machines. Crushers emit dust, while
 * generators and heaters emit carbon plus sulfur at a tenth of the carbon. The scuba tank is a
 * respirator that draws oxygen from a chemical tank stored in the item's chemicals data component.
 * It works only while a Mekanism scuba mask is worn on the head.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class Mekanism
{
    public static final String MOD_ID = "mekanism";

    
    /**
     * Every Mekanism tile preset below starts from this one, so machines count as active through
     * their "active_state" key.
     */
    public static Emitter.Properties<?> tile()
    {
        return Emitter.Properties.tile("active_state");
    }

    public static Emitter.Properties<?> crusher( final float dust )
    {
        return tile().dust( dust );
    }

    public static Emitter.Properties<?> generator( final float carbon )
    {
        // Sulfur is derived from carbon: carbon 2 gives sulfur 0.2.
        return tile().carbon( carbon ).sulfur( carbon * 0.1f);
    }

    public static Emitter.Properties<?> heater( final float carbon )
    {
        return tile()
                .carbon( carbon )
                .sulfur( carbon * 0.1f);
    }

    /**
     * The tank capacity becomes the respirator durability, and the factory makes each respirator
     * built from these properties a ScubaTank.
     */
    public static Respirators.Respirator.Properties<?> scubaTank( final int capacity )
    {
        return Respirators.Respirator.Properties.with()
                .durability( capacity )
                .customFactory( ScubaTank::new );
    }


    public static class ScubaTank extends Respirators.AbstractOxygenSource
    {
        /**
         * Looked up once per instance and stays null when no component type is registered under
         * that id.
         */
        protected final @Nullable DataComponentType<?> chemicals =
                BaseItem.getDataComponentType( UnitId.from( MOD_ID, "chemicals" ) ).orElse( null );

        public ScubaTank( final UnitConfig config, final Respirators.Respirator.Properties<?> props )
        {
            super( config, props );
        }

        @Override
        protected Respirators.IOxygen getOxygen( final ItemStack stack )
        {
            // Stays NONE when the stack has no chemicals data or no tank whose id mentions oxygen.
            var oxygen = Respirators.IOxygen.NONE;

            final var data = getComponentData( chemicals, stack, CompoundTag.class ).orElse( null );
            if( data != null )
            {
                final var list = data.getListOrEmpty( "chemical_tanks" );

                for( int i = 0; i < list.size(); i++ )
                {
                    final var tag = list.getCompoundOrEmpty( i );
                    // Tanks are matched by substring, so any chemical id containing "oxygen"
                    // qualifies.
                    if( tag.getStringOr( "id", "" ).contains( "oxygen" ) )
                    {
                        // Each match replaces the previous candidate, so if every oxygen tank is
                        // empty the last one found is returned.
                        oxygen = new Respirators.IOxygen()
                        {
                            @Override
                            public Double getAmount()
                            {
                                return (double)tag.getLongOr( "amount", 0 );
                            }

                            @Override
                            public void setAmount( final Double amount )
                            {
                                // The fractional part is dropped, so 12.7 is stored as 12. The
                                // whole data compound is then written back onto the stack so the
                                // change to this tank entry is kept on the item.
                                tag.putLong( "amount", amount.longValue() );
                                BaseItem.setComponentData( stack, chemicals, data );
                            }
                        };

                        // Stops at the first oxygen tank that still holds some amount; empty tanks
                        // are skipped over.
                        if( oxygen.getAmount() > 0. )
                            break;
                    }
                }
            }

            return oxygen;
        }

        @Override
        public boolean isFunctional( final ItemStack stack, final LivingEntity entity )
        {
            // The mask is checked first, so the parent checks run only when a scuba mask is worn.
            return hasScubaMask( entity ) && super.isFunctional( stack, entity );
        }

        protected boolean hasScubaMask( final LivingEntity entity )
        {
            // Requires the head item's namespace to equal MOD_ID exactly and its path to contain
            // "scuba_mask"; an empty head slot yields false.
            return getHeadEquipmentId( entity )
                    .map( id -> id.getNamespace().equals( MOD_ID ) && id.getPath().contains( "scuba_mask" ) )
                    .orElse( false );
        }
    }

}
