// Stand-in for Minecraft's ContainerLevelAccess: the level and position a menu was opened at.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess
{
    static ContainerLevelAccess create(final Level level, final BlockPos pos)
    {
        return new ContainerLevelAccess()
        {
            // A null result gives an empty Optional in this stub, unlike Minecraft, whose
            // Optional.of throws.
            @Override
            public <T> Optional<T> evaluate(final BiFunction<Level, BlockPos, T> function) { return Optional.ofNullable(function.apply(level, pos)); }
        };
    }

    static ContainerLevelAccess m_39289_(final Level level, final BlockPos pos) { return create(level, pos); }

    <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> function);

    default <T> T evaluate(final BiFunction<Level, BlockPos, T> function, final T defaultValue) { return evaluate(function).orElse(defaultValue); }
}
