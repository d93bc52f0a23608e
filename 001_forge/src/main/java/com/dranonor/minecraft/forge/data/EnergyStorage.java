package com.dranonor.minecraft.forge.data;

/**
 * The energy storage a block entity offers to others (the loaders' energy capability).
 */
public class EnergyStorage extends AbstractEnergyStorage
{
    protected EnergyStorage(final Properties props)
    {
        super(props);
    }

    public static EnergyStorage with(final Properties props)
    {
        return new EnergyStorage(props);
    }
}
