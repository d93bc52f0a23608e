package com.dranonor.minecraft.forge.data;

import com.dranonor.common.IntBounds;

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
        public static final IntBounds CAPACITY_BOUNDS = IntBounds.between(1, 1_000_000);
        public static final IntBounds CONSUMPTION_BOUNDS = IntBounds.between(0, 100_000);

        private StorageProps()
        {
        }
    }
}
