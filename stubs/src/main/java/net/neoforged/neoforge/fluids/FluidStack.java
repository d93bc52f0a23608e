// Stand-in for the loader's FluidStack: an amount (in millibuckets) of a fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidStack
{
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(final Fluid fluid, final int amount)
    {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return fluid; }

    public int getAmount() { return amount; }

    /**
     * Changes EMPTY too in this stub; NeoForge's FluidStack throws when asked to change the amount
     * of the empty stack.
     */
    public void setAmount(final int amount) { this.amount = amount; }

    public boolean isEmpty() { return amount <= 0 || fluid == Fluids.EMPTY; }
}
