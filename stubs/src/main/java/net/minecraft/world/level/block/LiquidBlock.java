// Stand-in for Minecraft's LiquidBlock: the block of a fluid's source (water, lava).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block
{
    private final FlowingFluid fluid;

    public LiquidBlock(final FlowingFluid fluid, final Properties properties)
    {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    public FluidState m_5888_(final BlockState state) { return fluid.getSource(false); }

    public static final net.minecraft.world.level.block.state.properties.IntegerProperty LEVEL = net.minecraft.world.level.block.state.properties.IntegerProperty.create("level", 0, 15);
}
