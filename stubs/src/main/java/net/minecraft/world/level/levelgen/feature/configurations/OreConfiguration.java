// Stand-in for Minecraft's OreConfiguration: the blocks an ore vein replaces, what it puts there, and its size.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration implements FeatureConfiguration
{
    public final List<TargetBlockState> targetStates;
    public final List<TargetBlockState> f_161005_;
    /**
     * Unlike Minecraft's class, there is no chance of discarding ore blocks exposed to air.
     */
    public final int size;

    public OreConfiguration(final List<TargetBlockState> targetStates, final int size)
    {
        this.targetStates = this.f_161005_ = targetStates;
        this.size = size;
    }

    /**
     * Takes a predicate where Minecraft's takes a RuleTest.
     */
    public static TargetBlockState target(final Predicate<BlockState> target, final BlockState state) { return new TargetBlockState(target, state); }

    public static class TargetBlockState
    {
        public final Predicate<BlockState> target;
        public final BlockState state;
        public final BlockState f_161033_;

        TargetBlockState(final Predicate<BlockState> target, final BlockState state)
        {
            this.target = target;
            this.state = this.f_161033_ = state;
        }
    }
}
