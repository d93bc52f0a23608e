// Stand-in for Minecraft's FlowingFluid: a fluid with source blocks (water, lava).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid
{
    private final FluidState fallingSource;

    public FlowingFluid(final int tickDelay)
    {
        super(tickDelay, false);
        this.fallingSource = new FluidState(this, true, true);
    }

    /** The source state; falling marks a source that flows down. */
    public FluidState getSource(final boolean falling) { return falling ? fallingSource : defaultFluidState(); }

    public FluidState m_76068_(final boolean falling) { return getSource(falling); }
}
