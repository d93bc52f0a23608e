// Stand-in for Forge's IForgeRegistry: Forge's view of a game registry (the same MappedRegistry).
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V>
{
    @Nullable
    Identifier getKey(V value);

    @Nullable
    V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);
}
