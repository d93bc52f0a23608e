package com.dranonor.minecraft.forge.data;

import com.dranonor.common.IntBounds;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Energy kept by a block entity that spends a fixed amount per operation. A disabled storage keeps and
 * takes nothing.
 */
public abstract class AbstractEnergyStorage
{
    public record Properties(boolean enabled, int capacity, int consumption)
    {
        public static Properties create(final boolean enabled, final int capacity, final int consumption)
        {
            return new Properties(enabled, capacity, consumption);
        }
    }

    protected final Properties props;
    protected int energy;

    protected AbstractEnergyStorage(final Properties props)
    {
        this.props = props;
    }

    public boolean isEnabled()
    {
        return props.enabled();
    }

    public int getEnergyStored()
    {
        return energy;
    }

    public int getMaxEnergyStored()
    {
        return props.capacity();
    }

    public boolean hasEnoughEnergy()
    {
        return isEnabled() && energy >= props.consumption();
    }

    /**
     * Spends one operation's energy when there is enough; returns what was spent.
     */
    public int consumeEnergy()
    {
        if (!hasEnoughEnergy()) return 0;
        energy -= props.consumption();
        return props.consumption();
    }

    /**
     * Takes up to max; returns what was (or, simulated, would be) taken.
     */
    public int receiveEnergy(final int max, final boolean simulate)
    {
        if (!isEnabled()) return 0;
        final int received = IntBounds.between(0, props.capacity() - energy).enclose(max);
        if (!simulate) energy += received;
        return received;
    }

    public void readFrom(final ValueInput input)
    {
        energy = isEnabled() ? IntBounds.between(0, props.capacity()).enclose(input.getIntOr("energy", 0)) : 0;
    }

    public void writeTo(final ValueOutput output)
    {
        output.putInt("energy", energy);
    }
}
