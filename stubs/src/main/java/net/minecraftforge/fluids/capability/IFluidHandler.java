// Stand-in for the loader's IFluidHandler: a holder of fluid that gives some out.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler
{
    enum FluidAction { EXECUTE, SIMULATE }

    /** Takes up to maxDrain of the fluid out (nothing changes when simulating). */
    FluidStack drain(int maxDrain, FluidAction action);
}
