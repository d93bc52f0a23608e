// Stand-in for Minecraft's CampfireBlock: a fire that can be lit, and put out by water it holds.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CampfireBlock extends Block implements LiquidBlockContainer
{
    public CampfireBlock(final Properties properties)
    {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, true).setValue(BlockStateProperties.WATERLOGGED, false).setValue(BlockStateProperties.SIGNAL_FIRE, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        // Only lit, waterlogged and signal fire are defined here; Minecraft's campfire also has a
        // horizontal facing property.
        builder.add(BlockStateProperties.LIT, BlockStateProperties.WATERLOGGED, BlockStateProperties.SIGNAL_FIRE);
    }
}
