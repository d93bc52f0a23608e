// Stand-in for NeoForge's NeoForgeMod: the fluid types of the vanilla fluids.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeMod
{
    public static final Holder<FluidType> WATER_TYPE = Holder.direct(new FluidType(FluidType.Properties.create()));
    public static final Holder<FluidType> LAVA_TYPE = Holder.direct(new FluidType(FluidType.Properties.create()));

    private NeoForgeMod() {}
}
