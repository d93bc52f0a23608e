/*
 * Ties Immersive Aircraft vehicles into emissions. Vehicle is the emitter that vehicle() installs,
 * and it counts as active while any fuel slot holds fuel. The static onFuelBurned looks up the
 * entity's registered emitter and, only if it is active, reports a carbon and sulfur fuel burn
 * behind the entity. onAmmoSpent treats one unit of spent ammo as an item burned at the entity's
 * centre.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ImmersiveAircraft
{
    public static Emitter.Properties<?> vehicle() { return Emitter.Properties.fuel("").customFactory(Vehicle::new); }


    public static class Vehicle extends Emitter
    {
        public static final void onFuelBurned(float amount, Entity entity)
        {
            if (amount > 0)
            {
                Emitter emitter = AdPother.getInstance().emitters.get(entity).orElse(null);
                if (emitter != null && emitter.isActive(INBTSource.of(entity)))
                {
                    // The burn factor is amount over 1600: 800 gives 0.5, with carbon 1.0 and
                    // sulfur 0.1.
                    Fuel fuel = new Fuel(null, Emitter.Properties.of().factor(amount * 1.0f / 1600).carbon(1.0f).sulfur(0.1f), false);
                    WorldEvents.onFuelBurned(fuel, 5, entity, WorldEvents.Alignment.BACK);
                }
            }
        }


        public static final void onAmmoSpent(ItemStack ammo, Entity entity)
        {
            Level level = entity.level();
            BlockPos pos = BlockPos.containing(WorldEvents.Alignment.CENTER.getPositionVec(entity));
            // Only a single item is reported, whatever the size of the ammo stack.
            ItemStack stack = new ItemStack(ammo.getItem(), 1);
            WorldEvents.onItemBurned(stack, level, pos);
        }


        public Vehicle(UnitConfig config, Emitter.Properties<?> props) { super(config, props.activeStateHardcoded()); }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            CompoundTag compound = nbtSource.serialize();
            // Reads "Fuel0", "Fuel1" and so on until a key is missing, returning on the first
            // positive value. Fuel0=0 and Fuel1=3 gives true at i=1; no Fuel0 key gives false at
            // once.
            for (int i = 0;;++i)
            {
                String key = "Fuel" + i;
                if (!compound.contains(key)) break;
                if (compound.getInt(key) > 0) return true;
            }
            return false;
        }
    }


}
