// Stand-in for Minecraft's AbstractFurnaceBlock: furnaces, blast furnaces and smokers, lit while their block entity burns fuel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AbstractFurnaceBlock extends Block implements EntityBlock
{
    public AbstractFurnaceBlock(final Properties properties)
    {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(final net.minecraft.core.BlockPos pos, final BlockState state)
    {
        return new net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity(pos, state);
    }

    /**
     * The type argument is ignored and any block entity is cast, while the game gives a ticker
     * only when the type is the furnace's own.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(
        final net.minecraft.world.level.Level level, final BlockState state, final net.minecraft.world.level.block.entity.BlockEntityType<T> type)
    {
        return level.isClientSide() ? null : (lev, pos, st, tile) -> net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.serverTick(lev, pos, st,
            (net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity) tile);
    }

    /**
     * Only LIT is added here; the game's furnaces also carry a horizontal FACING property.
     */
    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(BlockStateProperties.LIT);
    }
}
