package com.dranonor.minecraft.forge.data;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A uniform view of the saved NBT of a block entity or an entity (or of nothing), read by emitters to
 * tell whether their source is active.
 */
public interface INBTSource<T>
{
    /**
     * The block entity or entity, empty when there is none.
     */
    Optional<T> source();

    /**
     * The source's saved data; an empty compound when there is no source.
     */
    CompoundTag serialize();

    static INBTSource<BlockEntity> of(@Nullable final BlockEntity tile)
    {
        return new Of<>(tile, () -> tile.saveWithoutMetadata());
    }

    static INBTSource<Entity> of(@Nullable final Entity entity)
    {
        return new Of<>(entity, () -> entity.saveWithoutId(new CompoundTag()));
    }

    record Of<T>(@Nullable T value, java.util.function.Supplier<CompoundTag> saver) implements INBTSource<T>
    {
        @Override
        public Optional<T> source()
        {
            return Optional.ofNullable(value);
        }

        @Override
        public CompoundTag serialize()
        {
            return value == null ? new CompoundTag() : saver.get();
        }
    }
}
