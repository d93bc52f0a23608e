/*
 * Holds the energy settings of one block and the energy counter that runs under them. StorageProps
 * are read from a unit's config within fixed bounds and then handed to a Storage through set.
 * Since readFrom clips the loaded value to the current capacity, set has to come before it.
 * receiveEnergy and extractEnergy change the counter only when not simulating, and in both modes
 * they report the amount they would move.
 */
package com.dranonor.minecraft.forge.data;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.nbt.CompoundTag;

/**
 * The gen-N name of the energy storages (AbstractEnergyStorage): the bounds of their settings.
 */
public final class ForgeEnergy
{
    private ForgeEnergy()
    {
    }

    public static final class StorageProps
    {
        /**
         * These ranges go with the capacity and consumption settings to the config reader: 1 to
         * 1,000,000 and 0 to 100,000.
         */
        public static final IntBounds CAPACITY_BOUNDS = IntBounds.between(1, 1_000_000);
        public static final IntBounds CONSUMPTION_BOUNDS = IntBounds.between(0, 100_000);

        public final boolean enabled;
        public final int capacity;
        public final int consumption;

        private StorageProps(final boolean enabled, final int capacity, final int consumption)
        {
            this.enabled = enabled;
            this.capacity = capacity;
            this.consumption = consumption;
        }

        /**
         * The settings the unit's config gives under the category ("Energy" inside it), with these defaults.
         */
        public static StorageProps create(final UnitConfig config, final String category, final boolean enabled, final int capacity, final int consumption)
        {
            // A category "Furnace" gives the config path "Furnace.Energy", and the three keys sit
            // under it.
            final String energy = category + ".Energy";
            return new StorageProps(
                UnitConfig.getBool(config, energy, "enabled", enabled, "Whether the block needs energy to work"),
                UnitConfig.getInt(config, energy, "capacity", capacity, CAPACITY_BOUNDS, "Energy the block stores"),
                UnitConfig.getInt(config, energy, "consumption", consumption, CONSUMPTION_BOUNDS, "Energy the block uses for each unit of work"));
        }
    }

    /**
     * The energy a block stores, under the settings it was last given (none: disabled, empty).
     */
    public static final class Storage
    {
        /**
         * Until set is called the storage is disabled with capacity 0, so receiveEnergy accepts
         * nothing and readFrom loads 0.
         */
        private StorageProps props = new StorageProps(false, 0, 0);
        private int energy;

        public static Storage empty()
        {
            return new Storage();
        }

        public void set(final StorageProps props)
        {
            this.props = props;
            // Lowering the capacity drops the excess: 800 stored with a new capacity of 500 leaves
            // 500.
            this.energy = Math.min(energy, props.capacity);
        }

        public boolean isEnabled()
        {
            return props.enabled;
        }

        public int getConsumption()
        {
            return props.consumption;
        }

        public int getEnergyStored()
        {
            return energy;
        }

        public int getMaxEnergyStored()
        {
            return props.capacity;
        }

        public boolean hasEnoughEnergy()
        {
            // With consumption 0 this is true even when empty; isEnabled is not consulted here.
            return energy >= props.consumption;
        }

        public int receiveEnergy(final int max, final boolean simulate)
        {
            // Free room, cut to the request and never below zero: capacity 1000, stored 900 and
            // max 250 give 100, and a negative max gives 0.
            final int received = Math.max(0, Math.min(max, props.capacity - energy));
            if (!simulate) energy += received;
            return received;
        }

        public int extractEnergy(final int max, final boolean simulate)
        {
            // Limited by what is stored in the same way: 300 stored and max 500 extract 300.
            final int extracted = Math.max(0, Math.min(max, energy));
            if (!simulate) energy -= extracted;
            return extracted;
        }

        public void readFrom(final CompoundTag compound)
        {
            // A missing key reads as 0, and a saved value above the capacity is cut to it, so the
            // props must already be set.
            energy = Math.min(compound.getIntOr("energy", 0), Math.max(props.capacity, 0));
        }

        public void writeTo(final CompoundTag compound)
        {
            compound.putInt("energy", energy);
        }
    }
}
