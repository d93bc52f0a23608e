// Stand-in for Minecraft's WaterFluid: water, whose subclasses give its source and flowing forms.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class WaterFluid extends FlowingFluid
{
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    protected WaterFluid() { super(5); }

    protected void createFluidStateDefinition(final StateDefinition.Builder<Fluid, FluidState> builder) {}

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public abstract Item getBucket();

    public abstract BlockState createLegacyBlock(FluidState state);

    public abstract int getAmount(FluidState state);

    public abstract boolean isSource(FluidState state);

    /** The block level of a fluid state: 0 for a source, else 8 less its amount. */
    protected static int getLegacyLevel(final FluidState state) { return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8); }
}
