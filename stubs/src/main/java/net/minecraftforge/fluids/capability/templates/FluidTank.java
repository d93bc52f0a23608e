// Stand-in for the loader's FluidTank: one fluid up to a capacity.
package net.minecraftforge.fluids.capability.templates;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler
{
    protected final int capacity;
    protected FluidStack fluid = FluidStack.EMPTY;

    public FluidTank(final int capacity) { this.capacity = capacity; }

    public FluidStack getFluid() { return fluid; }

    public void setFluid(final FluidStack stack) { this.fluid = stack; }

    @Override
    public FluidStack drain(final int maxDrain, final FluidAction action)
    {
        final int drained = Math.min(maxDrain, fluid.getAmount());
        if(drained <= 0) return FluidStack.EMPTY;
        final FluidStack out = new FluidStack(fluid.getFluid(), drained);
        // Forge's FluidTank also calls onContentsChanged after draining; this stub has no such
        // hook.
        if(action == FluidAction.EXECUTE) fluid.setAmount(fluid.getAmount() - drained);
        return out;
    }
}
