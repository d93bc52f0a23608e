// Stand-in for Forge's ForgeMod: the fluid types of the vanilla fluids.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraftforge.fluids.FluidType;

public final class ForgeMod
{
    public static final Supplier<FluidType> WATER_TYPE = new FluidTypeHolder();
    public static final Supplier<FluidType> LAVA_TYPE = new FluidTypeHolder();

    private ForgeMod() {}

    private static final class FluidTypeHolder implements Supplier<FluidType>
    {
        /**
         * Both holders use default properties, unlike Forge's own water and lava types.
         */
        private final FluidType type = new FluidType(FluidType.Properties.create());

        @Override
        public FluidType get() { return type; }
    }
}
