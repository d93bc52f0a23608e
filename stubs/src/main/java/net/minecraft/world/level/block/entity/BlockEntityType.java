// Stand-in for Minecraft's BlockEntityType: makes the block entities of a set of blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity>
{
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(final BlockEntitySupplier<? extends T> factory, final Set<Block> validBlocks)
    {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable
    public T create(final BlockPos pos, final BlockState state) { return factory.create(pos, state); }

    public boolean isValid(final BlockState state) { return validBlocks.contains(state.getBlock()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity>
    {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity>
    {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(final BlockEntitySupplier<? extends T> factory, final Set<Block> validBlocks)
        {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> of(final BlockEntitySupplier<? extends T> factory, final Block... validBlocks)
        {
            // Set.of throws IllegalArgumentException when a block is passed twice, unlike the
            // game, whose builder copies the blocks into an immutable set that drops duplicates.
            return new Builder<>(factory, Set.of(validBlocks));
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(final BlockEntitySupplier<? extends T> factory, final Block... validBlocks)
        {
            return of(factory, validBlocks);
        }

        /** The data-fixer type is not used by the stand-in; mods pass null. */
        public BlockEntityType<T> build(@Nullable final Object dataType) { return new BlockEntityType<>(factory, validBlocks); }

        public BlockEntityType<T> m_58966_(@Nullable final Object dataType) { return build(dataType); }
    }
}
