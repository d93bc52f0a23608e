// Stand-in for Minecraft's VegetationBlock: a plant, which survives only on dirt.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class VegetationBlock extends Block
{
    public VegetationBlock(final Properties properties) { super(properties.noCollission()); }

    @Override
    public boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos)
    {
        // The game's plants also survive on farmland, which this stub rejects.
        return level.getBlockState(pos.below()).is(BlockTags.DIRT);
    }
}
