// Stand-in for Minecraft's EntityTypeTest: picks the entities of a class out of others.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B>
{
    @Nullable
    T tryCast(B entity);

    Class<? extends B> getBaseClass();

    static <B, T extends B> EntityTypeTest<B, T> forClass(final Class<T> type)
    {
        return new EntityTypeTest<>()
        {
            @Override
            @Nullable
            public T tryCast(final B entity) { return type.isInstance(entity) ? type.cast(entity) : null; }

            @Override
            public Class<? extends B> getBaseClass() { return type; }
        };
    }
}
