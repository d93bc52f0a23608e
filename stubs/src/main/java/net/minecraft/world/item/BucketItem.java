// Stand-in for Minecraft's BucketItem (with Forge's fluid supplier): a bucket holding one fluid; only the members the mods call.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item
{
    private final Supplier<? extends Fluid> fluidSupplier;

    /** The fluid may be registered after the bucket, so it is asked for only when needed. */
    public BucketItem(final Supplier<? extends Fluid> fluidSupplier, final Properties properties)
    {
        super(properties);
        this.fluidSupplier = fluidSupplier;
    }

    public Fluid getFluid() { return fluidSupplier.get(); }

    /** The fluid the bucket holds (1.21 name). */
    public Fluid getContent() { return getFluid(); }
}
